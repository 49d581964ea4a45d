package com.newland.mtype.module.common.fileio;

import java.nio.channels.FileChannel;
import com.newland.mtype.Module;

/** Files on the device. */
public interface DeviceFileIO extends Module {

    FileChannel open(String path);

    DeviceFileDirector openDirect(String path);

    void rename(String oldName, String newName);

    boolean exists(String path);

    void delete(String path);

    void close(String path);

    int totalSpace();

    int usedSpace();
}
