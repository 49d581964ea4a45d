/*
 * Runnable that runs a HeadsetMonitor's polling loop on the worker thread that
 * HeadsetMonitor.start creates.
 */
package com.newland.audio;

class HeadsetMonitorTask
  implements Runnable
{
  final HeadsetMonitor monitor;
  
  public HeadsetMonitorTask(HeadsetMonitor monitor)
  {
    this.monitor = monitor;
  }
  
  public void run()
  {
    HeadsetMonitor.runWorker(this.monitor);
  }
}
