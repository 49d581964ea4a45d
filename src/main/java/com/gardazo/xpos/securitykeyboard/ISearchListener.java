package com.gardazo.xpos.securitykeyboard;

/**
 * The PIN keyboard as PayPassKeyboardDialog hands it out (the view pay_View, a FamBrief).
 */
public interface ISearchListener {
    /**
     * The digits entered so far, possibly none. clear() empties the entry.
     */
    String getPassword();

    void clear();
}
