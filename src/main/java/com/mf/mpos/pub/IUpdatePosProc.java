package com.mf.mpos.pub;

import java.io.IOException;

/**
 * The firmware image for Controler.UpdatePos and its progress.
 */
public interface IUpdatePosProc {
    void UpdateProcess(int total, int current);

    int read(byte[] buffer, int offset, int count) throws IOException;

    int totalsize() throws IOException;
}
