/*
 * Stand-in for the POS terminal's printer service (the terminal's "apiservice" process, a device
 * not driven here). It extends UPrinter.Stub and answers in-process: printed lines go on a paper
 * roll that can be read back, flush() ends the job through the PrinterCallback, and an empty roll
 * (setPaperOut) reports the error instead. Calls no job makes are accepted and ignored.
 */
package com.brirara.apiservice.terminal;

import android.os.Bundle;
import android.os.RemoteException;

import com.brirara.apiservice.aidl.printer.PrinterCallback;
import com.brirara.apiservice.aidl.printer.UPrinter;

import java.util.ArrayList;
import java.util.List;

public class TerminalPrinter extends UPrinter.Stub {
    public static final int STATUS_OK = 0, STATUS_PAPER_OUT = 240;
    private final List<String> queued = new ArrayList<>();
    private final List<String> paper = new ArrayList<>();
    private PrinterCallback callback;
    private boolean paperOut;

    /** What came out of the printer, a line each. */
    public synchronized List<String> paper() {
        return new ArrayList<>(paper);
    }

    public synchronized void setPaperOut(boolean paperOut) {
        this.paperOut = paperOut;
    }

    @Override
    public synchronized int getStatus() {
        return paperOut ? STATUS_PAPER_OUT : STATUS_OK;
    }

    @Override
    public synchronized int getState() {
        return getStatus();
    }

    @Override
    public synchronized void setCallback(PrinterCallback callback) {
        this.callback = callback;
    }

    @Override
    public synchronized void printText(int alignType, int fontSize, int format, String text) {
        queued.add(text);
    }

    @Override
    public synchronized void printBarcode(int alignType, int barcodeType, int format, String content) {
        if (content == null || content.isEmpty()) {
            throw new IllegalArgumentException("barcode content is empty");
        }
        queued.add("|" + barcodeType + "| " + content);
    }

    @Override
    public synchronized void flush() {
        try {
            if (paperOut) {
                queued.clear();
                if (callback != null) {
                    callback.onError(STATUS_PAPER_OUT, "Out of paper");
                }
                return;
            }
            paper.addAll(queued);
            queued.clear();
            if (callback != null) {
                callback.onFinish();
            }
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public synchronized void cutPaper() {
        paper.add("--------");
    }

    @Override
    public void setParams(Bundle args) {
    }

    @Override
    public void setAlign(int type) {
    }

    @Override
    public void setBold(int enable) {
    }

    @Override
    public void setItalic(int enable) {
    }

    @Override
    public void setUnderline(int enable) {
    }

    @Override
    public void setFontSize(int fontSize) {
    }

    @Override
    public void setInverse(int enable) {
    }

    @Override
    public void setFeed(int n) {
    }

    @Override
    public void setLineHeight(int height) {
    }

    @Override
    public void setDensity(int level) {
    }

    @Override
    public void setFontName(int type, String name) {
    }

    @Override
    public void setSpacing(int between, int newLine) {
    }

    @Override
    public void printImage(int alignType, int format, String path) {
    }

    @Override
    public void printItems(int mode, List<Bundle> dataList) {
    }

    @Override
    public void sendData(int type, byte[] data) {
    }

    @Override
    public void printBitmap(int alignType, int format, byte[] figureData) {
    }

    @Override
    public void printAll(List<Bundle> data) {
    }
}
