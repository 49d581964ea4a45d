package com.newland.mtype;

/** Device models, known from their product id (see Const.PidLists). */
public enum DeviceType {
    /**
     * UNKNOWN has no PidLists entry; each of the other seven has one of the same name.
     */
    ME30, ME31, ME11, IM81, ME30C, ME30S, ME31_NEW, UNKNOWN;
}
