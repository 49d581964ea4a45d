package com.brirara.apiservice.aidl;

/**
 * Base of the card readers' constant classes (icreader.ReaderConstants extends it); the codes
 * themselves are in the subclasses.
 */
public class BaseDockConstants {
}
