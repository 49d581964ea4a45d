package com.newland.audio;

/**
 * Runs the record loop on its own thread.
 */
class AudioRecorderTask
  implements Runnable
{
  final AudioRecorder recorder;
  
  public AudioRecorderTask(AudioRecorder paramAudioRecorder)
  {
    this.recorder = paramAudioRecorder;
  }
  
  public void run()
  {
    AudioRecorder.runRecording(this.recorder);
  }
}
