/*
 * Binds one device path to a CommandExecutor and turns read and write calls into ReadFileCommand
 * and WriteFileCommand for that path. Each call runs one command through the executor; a read then
 * takes the bytes from its reply.
 */
package com.newland.core.command.fileio;

import com.newland.mtype.module.common.fileio.DeviceFileDirector;
import com.newland.mtypex.task.CommandExecutor;

/** Reads and writes one file on the device through the file commands. */
public class DeviceFileDirectorImpl implements DeviceFileDirector {

    private final CommandExecutor executor;
    private final String path;

    public DeviceFileDirectorImpl(CommandExecutor executor, String path) {
        this.executor = executor;
        this.path = path;
    }

    @Override
    public byte[] read(int offset, int length) {
        // Casts the executor's result to ReadFileCommand.Response, the reply class declared on
        // that command.
        return ((ReadFileCommand.Response) executor.execute(new ReadFileCommand(path, offset, length))).getData();
    }

    @Override
    public void write(int offset, byte[] data) {
        // The write reply has no fields, so the executor's result is dropped.
        executor.execute(new WriteFileCommand(path, offset, data));
    }
}
