/*
 * Five int status constants, STATUS_1 through STATUS_5, valued 1 to 5.
 */
package com.brirara.apiservice.aidl.vectorprinter;

public interface PrintStatus {

  int STATUS_1 = 1;
  int STATUS_2 = 2;
  int STATUS_3 = 3;
  int STATUS_4 = 4;
  int STATUS_5 = 5;
}
