/*
 * Runnable that runs an AudioRecorder's recording loop on the thread that AudioRecorder.start
 * creates.
 */
package com.newland.audio;

class AudioRecorderTask
  implements Runnable
{
  final AudioRecorder recorder;
  
  public AudioRecorderTask(AudioRecorder recorder)
  {
    this.recorder = recorder;
  }
  
  public void run()
  {
    AudioRecorder.runRecording(this.recorder);
  }
}
