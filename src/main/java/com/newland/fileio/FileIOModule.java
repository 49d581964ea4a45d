/*
 * Exposes the device's file store as a standard module. Each working operation builds a file
 * command and runs it on the CommandExecutor given at construction, not through the inherited
 * execute. exists, totalSpace and usedSpace cast the executor's reply to that command's Response
 * type to read the answer. openDirect hands the same executor to a DeviceFileDirectorImpl, so
 * directory access goes through the same channel as the other operations.
 */
package com.newland.fileio;

import com.newland.core.command.fileio.DeviceFileDirectorImpl;
import com.newland.core.command.fileio.FileExistsCommand;
import com.newland.core.command.fileio.FileSpaceCommand;
import com.newland.core.command.fileio.RenameFileCommand;
import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.fileio.DeviceFileDirector;
import com.newland.mtype.module.common.fileio.DeviceFileIO;
import com.newland.mtypex.AbstractCardModule;
import com.newland.mtypex.DeviceContext;
import com.newland.mtypex.task.CommandExecutor;

import java.nio.channels.FileChannel;

public class FileIOModule extends AbstractCardModule implements DeviceFileIO {
    /**
     * Runs every file command here and is shared with each director that openDirect returns.
     */
    private CommandExecutor fileContext;

    public FileIOModule(DeviceContext deviceContext, CommandExecutor executor) {
        super(deviceContext);
        this.fileContext = executor;
    }

    @Override
    public String getExModuleType() {
        return null;
    }

    @Override
    public ModuleType getStandardModuleType() {
        return ModuleType.COMMON_FILEIO;
    }

    @Override
    public boolean isStandardModule() {
        return true;
    }

    @Override
    public FileChannel open(String path) {
        return null;
    }

    @Override
    public DeviceFileDirector openDirect(String path) {
        // A new director object is created on each call, bound to the given path.
        return new DeviceFileDirectorImpl(this.fileContext, path);
    }

    @Override
    public void rename(String oldName, String newName) {
        this.fileContext.execute(new RenameFileCommand(oldName, newName));
    }

    @Override
    public boolean exists(String path) {
        // Answers from the device's reply, so a missing file gives false and does not throw here.
        return ((FileExistsCommand.Response) this.fileContext.execute(new FileExistsCommand(path))).exists();
    }

    @Override
    public void delete(String path) {
        this.fileContext.execute(new com.newland.core.command.fileio.DeleteFileCommand(path));
    }

    @Override
    public void close(String path) {
    }

    @Override
    public int totalSpace() {
        // Each call sends its own FileSpaceCommand, so totalSpace and usedSpace come from separate
        // round trips.
        return ((FileSpaceCommand.Response) this.fileContext.execute(new FileSpaceCommand())).getTotalSpace();
    }

    @Override
    public int usedSpace() {
        // Reads only the used figure from a fresh FileSpaceCommand reply, so it can differ in time
        // from an earlier totalSpace call.
        return ((FileSpaceCommand.Response) this.fileContext.execute(new FileSpaceCommand())).getUsedSpace();
    }
}
