package com.newland.mtype;

/** A module of a device. */
public interface Module {

    ModuleType getStandardModuleType();

    boolean isStandardModule();

    /**
     * The extended type as a string, the form the card reader's exModuleType arguments take.
     */
    String getExModuleType();
}
