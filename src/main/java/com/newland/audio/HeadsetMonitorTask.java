package com.newland.audio;

/**
 * Runs the monitor loop on the worker thread.
 */
class HeadsetMonitorTask
  implements Runnable
{
  final HeadsetMonitor monitor;
  
  public HeadsetMonitorTask(HeadsetMonitor paramDeviceSessionMonitor)
  {
    this.monitor = paramDeviceSessionMonitor;
  }
  
  public void run()
  {
    HeadsetMonitor.runWorker(this.monitor);
  }
}
