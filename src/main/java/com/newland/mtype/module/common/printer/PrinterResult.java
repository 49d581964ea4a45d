package com.newland.mtype.module.common.printer;

/** Outcome of a print job. */
public enum PrinterResult {
    SUCCESS, OUTOF_PAPER, HEAT_LIMITED, BUSY, GENERAL_ERROR;
}
