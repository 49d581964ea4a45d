package com.brirara.apiservice.aidl.rfreader;

/**
 * Base of the contactless reader's constant classes (MifareCommandCodes extends it); the codes
 * themselves are in the subclasses.
 */
public class RfReaderConstants {
}
