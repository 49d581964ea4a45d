package com.tortebex.easylink.model;

/**
 * What the user did on a page shown on the terminal: the kind of action and its data (the text
 * typed, the menu item chosen, the signature...).
 */
public class UIRespInfo {

    public enum EUIActionType {
        UI_ACTION_MESSAGE, UI_ACTION_INPUT, UI_ACTION_MENU, UI_ACTION_PICC_LIGHT, UI_ACTION_SIGNATURE,
        UI_ACTION_COMMENT_STAR, UI_ACTION_RFU
    }

    private EUIActionType type;
    /**
     * Meaning depends on type: typed text for input, chosen item for menu, the signature for
     * signature.
     */
    private byte[] actionData;

    public EUIActionType getType() {
        return type;
    }

    public void setType(EUIActionType type) {
        this.type = type;
    }

    public byte[] getActionData() {
        return actionData;
    }

    public void setActionData(byte[] actionData) {
        this.actionData = actionData;
    }
}
