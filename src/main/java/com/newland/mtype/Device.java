package com.newland.mtype;

/** A connected device: its modules, and its link to close. */
public interface Device {

    /**
     * Looks a module up by its ModuleType.
     */
    Module getStandardModule(ModuleType type);

    /**
     * Closes the device's link; call it once the device is no longer needed.
     */
    void destroy();
}
