/*
 * Manages one Bluetooth link to a POS terminal, shared through a lazily created singleton. open()
 * bonds the device if needed, starts a ConnectThread and polls the shared ConnectStateHolder state
 * until it reports CONNECTED or CONNECTED_FAIL. On success it starts a SocketIoThread whose
 * listener appends every received chunk to one shared byte buffer. write() first empties that
 * buffer and sends the request as hex text, so read() can scan the reply from offset zero, either
 * as a 'D','P' update frame or as an 'M' message frame. In auto-trade mode, incoming data instead
 * triggers doTrade2, which parses one frame and hands its fields to posService.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.gardazo.xnpos.PrinterDevice;
import com.gardazo.xnpos.QPOSService;
import com.gardazo.xnpos.bluetoothUtil.ConnectStateHolder;
import com.gardazo.xnpos.bluetoothUtil.ConnectStateHolder.BluetoothConnectState;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class BluetoothPosChannel extends PrinterDevice {
   public static final String TAG = "VPosBluetooth";
   private static final int BUFFER_SIZE = 10240;
   private static final int CHUNK_SIZE = 128;
   /**
    * Static and set by open, close and setAddress; isOpen and isConnected ignore it and read
    * ConnectStateHolder instead.
    */
   private static boolean opened = false;
   /**
    * Holds each socket opened by open(); closeConnection and disconnect close every entry and then
    * clear the set.
    */
   private Set<BluetoothSocket> sockets = new HashSet<>();
   private String address = "";
   /**
    * True once writeString has passed on a non-empty string; readUpdateResponse returns empty
    * without it, and readMessage needs it unless auto-trade is on.
    */
   private boolean isWrite = false;
   /**
    * Only close() synchronizes on this object.
    */
   private Object lock = new Object();
   private SocketIoThread socketThread;
   private ConnectThread connectThread;
   private static BluetoothPosChannel instance;
   private boolean autoBondSupported;
   private boolean closing;
   private boolean addressCleared;
   public static final String NOTIFY_UI_KEY = "NOTIFY_UI";
   public static final String INCOMING_MSG_KEY = "INCOMING_MSG";
   public static final String OUTGOING_MSG_KEY = "OUTGOING_MSG";
   public static final String ALERT_MSG_KEY = "ALERT_MSG";
   public static final String DEVICE_ADDRESS_KEY = "device_address";
   public static final String DISCONNECTED_DEVICE_ADDRESS_KEY = "disconnected_device_address";
   public static final int MSG_ID_1 = 1000000001;
   public static final int MSG_ID_2 = 1000000002;
   public static final int MSG_ID_3 = 1000000003;
   public static final int MSG_ID_4 = 1000000004;
   public static final String TOAST_KEY = "toast";
   public static final int MSG_ID_5 = 1000000005;
   public static final int MSG_ID_6 = 1000000006;
   public static final int FLAG_ONE = 1;
   public static final int FLAG_TWO = 2;
   private SocketIoThread.DataListener listener;
   private boolean opening;
   /**
    * Receive buffer filled by ConnectionListener on the I/O thread and scanned by the read
    * methods; bufferLength marks how many bytes are valid and is volatile so reader loops see each
    * append.
    */
   private byte[] buffer;
   private volatile int bufferLength;
   /**
    * These three fields carry readBuffered's progress across calls; doTrade2 resets them after it
    * takes a complete frame.
    */
   private int expectedLength;
   private int lastLength;
   private byte[] lastFrame;
   private boolean chunkedWrite;
   private boolean modeFlag;
   public boolean pending;
   private BroadcastReceiver receiver;

   /**
    * Private so that getInstance is the only way to build the channel; the buffer is allocated
    * once here and reused for every connection.
    */
   private BluetoothPosChannel() {
      this.autoBondSupported = AutoBondSupport.isSupported();
      this.connectThread = null;
      this.closing = false;
      this.addressCleared = false;
      this.listener = new ConnectionListener();
      this.opening = false;
      this.buffer = new byte[BUFFER_SIZE];
      this.bufferLength = 0;
      this.expectedLength = 0;
      this.lastLength = 0;
      this.lastFrame = new byte[0];
      this.chunkedWrite = true;
      this.modeFlag = false;
      this.pending = false;
      // Maps a connect-success broadcast straight to the CONNECTED state, which open() polls for;
      // the other handled action is only logged.
      this.receiver = new BroadcastReceiver() {
         @Override
         public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("ACTION_CONNECT_SUCCESS".equals(action)) {
               ConnectStateHolder.setState(BluetoothConnectState.CONNECTED);
            } else if ("ACTION_DATA_TO_GAME".equals(action)) {
               Logger.debug("ACTION_DATA_TO_GAME");
            }

         }
      };
   }

   // Update frames start with 'D','P', carry the payload length at offsets 4..5
   // and an XOR checksum of all other bytes at offset 11.
   private byte[] readUpdateResponse() {
      // Busy-polls the buffer with no sleep until a whole update frame is present, the link drops
      // or isNeedQuit is true; a bad header, a checksum mismatch or an exception all yield an
      // empty array.
      byte[] result = new byte[0];
      try {
         if (!this.isWrite) {
            Logger.info("Read:!isWrite");
            return result;
         }

         byte[] lengthBytes = new byte[2];
         int payloadLength = 0;
         while (this.isConnected()) {
            if (this.isNeedQuit()) {
               return new byte[0];
            }

            // The length field sits at offsets 4 and 5, so the header is only parsed once at least
            // six bytes have arrived.
            if (this.bufferLength >= 6) {
               byte[] head = this.buffer;
               if (head[0] != 68) {
                  Logger.info("head[0] != 'D'");
                  return new byte[0];
               }

               if (head[1] != 80) {
                  Logger.info("head[1] != 'P'");
                  return new byte[0];
               }

               int position = 4;
               int index = 0;
               while (index < 2) {
                  if (this.isNeedQuit()) {
                     Logger.info("超时超时超时超时超时6");
                     return new byte[0];
                  }

                  lengthBytes[index] = this.buffer[position];
                  index++;
                  position++;
               }

               payloadLength = ByteUtils.toInt(lengthBytes);
            }

            int available = this.bufferLength;
            // While a nonzero length is known but fewer than 13 bytes are buffered, the frame
            // cannot be complete, so polling restarts.
            if (available < 13 && payloadLength != 0) {
               continue;
            }

            // Twelve bytes of framing plus the payload; for example a length field of 4 means the
            // buffer must hold exactly 16 bytes before the checksum is tested.
            int frameLength = payloadLength + 12;
            if (available == frameLength) {
               byte[] frame = new byte[frameLength];
               System.arraycopy(this.buffer, 0, frame, 0, frameLength);
               Logger.info("Read: " + ByteUtils.toHexString(frame));
               byte crc = 0;

               // The checksum byte itself is left out of the XOR, so the result must equal
               // frame[11].
               for (int index = 0; index < frameLength; index++) {
                  if (index != 11) {
                     crc ^= frame[index];
                  }
               }

               Logger.info("crc: " + (int) crc + ", check: " + (int) frame[11]);
               if (crc != frame[11]) {
                  Logger.info("-------crc error------------- " + (int) crc);
                  return new byte[0];
               }

               return frame;
            }
         }

         Logger.info("[VPosBluetooth_2mode--]read >> is not connected");
         return result;
      } catch (Exception e) {
         Logger.trace("Read:" + e.toString());
         result = new byte[0];
         e.printStackTrace();
      }

      return result;
   }

   // Message frames start with 'M'; total length is (byte1 * 256 + byte2) + 4.
   private byte[] readMessage() {
      // Blocks, polling the buffer, until exactly one complete 'M' frame is buffered; a wrong
      // first byte or more bytes than the frame declares ends the loop with an empty result.
      byte[] result = new byte[0];

      try {
         if (!this.isAutoTrade() && !this.isWrite) {
            return result;
         }

         int previousLength = 0;
         while (true) {
            if (!this.isConnected()) {
               Logger.info("[VPosBluetooth_2mode--]read >> is not connected");
               return new byte[0];
            }

            int available = this.bufferLength;
            if (available > 0 && available != previousLength) {
               byte[] snapshot = new byte[available];
               System.arraycopy(this.buffer, 0, snapshot, 0, available);
            }

            // Three header bytes are needed before the declared length can be read.
            if (available > 3) {
               byte[] data = this.buffer;
               if (data[0] != 77) {
                  break;
               }

               int lowByte = data[2];
               if (lowByte < 0) {
                  lowByte += 256;
               }

               // For example header bytes 4D 00 05 give 5 + 0 * 256 + 4 = 9, so nine buffered
               // bytes complete the frame; byte 2 was first mapped to 0..255 above.
               int frameLength = lowByte + data[1] * 256 + 4;
               if (frameLength == available) {
                  result = new byte[available];
                  System.arraycopy(data, 0, result, 0, available);
                  break;
               }

               // Buffered data longer than the declared frame cannot be split here, so it is
               // treated as a failure.
               if (frameLength < available) {
                  break;
               }
            }

            if (this.isNeedQuit()) {
               Logger.debug("[VPosBluetooth_2mode--]read >> isNeedQuit");
               return new byte[0];
            }

            previousLength = available;
         }
      } catch (Exception e) {
         result = new byte[0];
         e.printStackTrace();
      }

      Logger.debug("Read:" + ByteUtils.toHexString(result));
      return result;
   }

   /**
    * Non-blocking form of readMessage used by doTrade2: returns null when not connected, a
    * one-byte array as a marker for a bad header or surplus data, and otherwise lastFrame, which
    * stays empty until a frame with the exact declared length has been seen.
    */
   private byte[] readBuffered() {
      try {
         if (!this.isConnected()) {
            Logger.info("[VPosBluetooth_2mode--]read >> is not connected");
            return null;
         }

         int available = this.bufferLength;
         byte[] data;
         if (available > 0 && available != this.lastLength) {
            data = new byte[available];
            System.arraycopy(this.buffer, 0, data, 0, available);
         }

         this.lastLength = available;
         if (available > 3) {
            data = this.buffer;
            if (data[0] != 77) {
               return new byte[1];
            }

            int lowByte = data[2];
            this.expectedLength = lowByte;
            if (lowByte < 0) {
               lowByte += 256;
               this.expectedLength = lowByte;
            }

            // Same length rule as readMessage: low byte plus high byte times 256 plus the four
            // header bytes.
            this.expectedLength = this.expectedLength + data[1] * 256 + 4;
            if (this.expectedLength == available) {
               this.lastFrame = new byte[available];
               System.arraycopy(data, 0, this.lastFrame, 0, available);
            } else if (this.expectedLength < available) {
               return new byte[1];
            }
         }

         // A quit request drops any captured frame, so the caller receives an empty array.
         if (this.isNeedQuit()) {
            Logger.debug("[VPosBluetooth_2mode--]read >> isNeedQuit");
            this.lastFrame = new byte[0];
         }
      } catch (Exception e) {
         this.lastFrame = new byte[0];
         e.printStackTrace();
      }

      return this.lastFrame;
   }

   /**
    * Creates the channel on the first call and returns that same object afterwards.
    */
   public static BluetoothPosChannel getInstance() {
      if (instance == null) {
         instance = new BluetoothPosChannel();
      }

      return instance;
   }

   /**
    * Waits for the Android bond state to reach BOND_BONDED (12), with up to 120 polls of about 500
    * ms each while BOND_BONDING (11), so the wait lasts roughly a minute at most.
    */
   private boolean bondDevice(BluetoothDevice device) {
      try {
         String model = Build.MODEL;
         // The two listed models skip bonding entirely, and they and any exception fall through to
         // return true.
         if (!model.equals("HUAWEI D2-6070") && !model.equals("Lenovo A798t")) {
            Logger.info("VPosBluetoothbondtime====" + this.getBondTime());
            boolean bonded = false;
            boolean bondRequested = false;

            for (int attempt = 0; attempt < 120 && !bonded; attempt++) {
               if (device.getBondState() == 12) {
                  Logger.info("VPosBluetoothdevice bonded.");
                  bonded = true;
                  bondRequested = false;
               } else if (device.getBondState() == 11) {
                  try {
                     Logger.info("VPosBluetoothbonding ...");
                     Thread.sleep(500L);
                  } catch (InterruptedException e) {
                     e.printStackTrace();
                  }
               } else if (device.getBondState() == 10) {
                  try {
                     // BOND_NONE (10) seen again after a bond request has already been issued
                     // means the request failed, so the loop stops and false is returned.
                     if (bondRequested) {
                        Logger.info("VPosBluetoothbond failed");
                        break;
                     }

                     Logger.info("VPosBluetoothstart bond device");
                     BondHelper.createBond(device);

                     try {
                        Thread.sleep(500L);
                     } catch (InterruptedException e) {
                        e.printStackTrace();
                     }

                     bondRequested = true;
                  } catch (Exception e) {
                     e.printStackTrace();
                  }
               }
            }

            return bonded;
         }
      } catch (Exception e) {
      }

      return true;
   }

   /**
    * Resets isWrite, then sets it for any non-empty string, handing the string to the I/O thread
    * when one exists.
    */
   private boolean writeString(String data) {
      this.isWrite = false;
      if (data.length() > 0) {
         SocketIoThread thread = this.socketThread;
         if (thread != null) {
            thread.write(data);
         }

         this.isWrite = true;
      }

      return this.isWrite;
   }

   /**
    * Runs on the I/O thread from onDataReceived: null means no link and empty means the frame is
    * still incomplete; a one-byte marker or a missing link clears the buffer.
    */
   private void doTrade2() {
      byte[] data = this.readBuffered();
      if (data == null) {
         Logger.info("没有连接");
         this.resetBuffer();
      } else if (data.length == 0) {
         Logger.info("b.length == 0");
      } else if (data.length == 1) {
         Logger.info("b.length ==1");
         this.resetBuffer();
      } else {
         // The receiver flag is off while the frame is parsed and reported, and it is switched
         // back on only when the parser yields data.
         this.setReceiver(false);
         Logger.trace("doTrade()setReceiver(false);");
         this.expectedLength = 0;
         this.lastLength = 0;
         this.lastFrame = new byte[0];
         this.resetBuffer();
         FrameParser parser = this.parseFrame(data);
         if (parser != null && !parser.isEnd()) {
            // Fields are read at fixed parser offsets: mode at 2, text length at 3, text from 4;
            // for example a text length of 3 puts the payload length byte at 7 and the payload
            // from 8.
            int mode = ByteUtils.toInt(parser.readBytes(2, 1));
            int textLength = ByteUtils.toInt(parser.readBytes(3, 1));
            String text = new String(parser.readBytes(4, textLength));
            int offset = textLength + 4;
            String payload = ByteUtils.toHexString(parser.readBytes(offset + 1, ByteUtils.toInt(parser.readBytes(offset, 1))));
            Logger.info("mod:" + mode);
            QPOSService service = this.posService;
            if (service != null) {
               service.onReceiveData(mode, text, payload);
            }

            Logger.info("MESSAGE_READ:" + ByteUtils.toHexString(data));
            this.setReceiver(true);
         }

      }
   }

   /**
    * Does nothing unless an address is set and an I/O thread exists; the pauses before and after
    * the teardown give the thread and the remote side time to settle, and closing stays true for
    * the whole call.
    */
   private void closeConnection() {
      this.closing = true;
      String currentAddress = this.address;
      if (currentAddress != null && !"".equals(currentAddress) && this.socketThread != null) {
         try {
            Thread.sleep(150L);
         } catch (InterruptedException e) {
            e.printStackTrace();
         }

         this.socketThread.running = false;
         this.socketThread.closeStreams();
         ConnectStateHolder.setState(BluetoothConnectState.DISCONNECTED);
         this.socketThread = null;

         // Every socket ever added by open is closed, not just the current one, and the set is
         // then emptied.
         for (BluetoothSocket socket : this.sockets) {
            if (socket != null) {
               try {
                  socket.close();
               } catch (IOException e) {
                  e.printStackTrace();
               }
            }
         }

         this.sockets.clear();
         this.address = "";

         try {
            Thread.sleep(200L);
         } catch (InterruptedException e) {
            e.printStackTrace();
         }
      }

      this.closing = false;
   }

   /**
    * Connection status comes only from the shared ConnectStateHolder, which the broadcast receiver
    * and the connect thread can also update.
    */
   public boolean isConnected() {
      return ConnectStateHolder.getState() == BluetoothConnectState.CONNECTED;
   }

   /**
    * Clears the receive buffer before sending so the reply's header lands at offset zero, where
    * the read methods look; the write result starts false and is set only at the end.
    */
   @Override
   public void write(byte[] data) {
      this.resetBuffer();
      this.setReceiver(false);
      this.setWriteResult(false);
      Logger.trace("Write:" + ByteUtils.toHexString(data));
      if (this.chunkedWrite) {
         int remaining = data.length;
         // Empty payloads and payloads over 1024 bytes are rejected, leaving the write result
         // false.
         if (remaining == 0 || remaining > 1024) {
            return;
         }

         // Data is sent as hex strings in 128-byte chunks, the remainder last.
         int chunks = remaining / CHUNK_SIZE;
         int offset = 0;
         boolean result = false;

         // For a 300-byte payload this loop sends two 128-byte chunks, with a 20 ms pause after
         // each, and the branch below sends the last 44 bytes.
         while (chunks != 0) {
            byte[] chunk = new byte[CHUNK_SIZE];
            System.arraycopy(data, offset, chunk, 0, CHUNK_SIZE);
            result = this.writeString(ByteUtils.toHexString(chunk));
            if (!result) {
               this.setWriteResult(false);
               return;
            }

            remaining -= CHUNK_SIZE;
            offset += CHUNK_SIZE;

            try {
               Thread.sleep(20L);
            } catch (InterruptedException e) {
               e.printStackTrace();
            }

            chunks--;
         }

         // The write result reflects the last string sent: the remainder when there is one,
         // otherwise the last full chunk.
         if (remaining != 0) {
            byte[] chunk = new byte[remaining];
            System.arraycopy(data, offset, chunk, 0, remaining);
            String hex = ByteUtils.toHexString(chunk);
            boolean written = this.writeString(hex);
            this.setWriteResult(written);
         } else {
            this.setWriteResult(result);
         }
      } else {
         String hex = ByteUtils.toHexString(data);
         boolean written = this.writeString(hex);
         this.setWriteResult(written);
      }

   }

   /**
    * Acts only when an I/O thread exists; it stops the thread, closes every tracked socket, clears
    * the address and publishes DISCONNECTED, whatever address is passed in.
    */
   @Override
   public void disconnect(String deviceAddress) {
      SocketIoThread thread = this.socketThread;
      if (thread != null) {
         thread.running = false;
         this.socketThread.closeStreams();

         for (BluetoothSocket socket : this.sockets) {
            if (socket != null) {
               try {
                  socket.close();
               } catch (IOException e) {
                  e.printStackTrace();
               }
            }
         }

         this.sockets.clear();
         this.address = "";
         ConnectStateHolder.setState(BluetoothConnectState.DISCONNECTED);
         String currentAddress = this.address;
         if (currentAddress != null && !"".equals(currentAddress) && this.address.equals(deviceAddress)) {
            this.address = "";
         }

      }
   }

   /**
    * A non-empty address is only stored; connecting happens later in open().
    */
   @Override
   public void setAddress(String deviceAddress) {
      Logger.info("[VPosBluetooth_2mode--]" + deviceAddress);
      if (deviceAddress != null && !"".equals(deviceAddress)) {
         Logger.debug("[VPosBluetooth_2mode--]------address is" + deviceAddress);
         this.address = deviceAddress;
      } else {
         // closeConnection only tears down while an address is still set, so it runs before the
         // address is cleared here.
         this.addressCleared = true;
         Logger.debug("[VPosBluetooth_2mode--]------address is null");
         this.close();
         opened = false;
         this.closeConnection();
         this.address = "";
      }
   }

   public void setAutoBondSupported(boolean supported) {
      this.autoBondSupported = supported;
   }

   /**
    * Returns false when the adapter is off or no address is set, and returns true at once if the
    * shared state is already CONNECTED.
    */
   @Override
   public boolean open() {
      this.opening = true;
      BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
      if (!adapter.isEnabled()) {
         this.opening = false;
         return false;
      }

      String currentAddress = this.address;
      if (currentAddress != null && !"".equals(currentAddress)) {
         if (ConnectStateHolder.getState() == BluetoothConnectState.CONNECTED) {
            this.opening = false;
            opened = true;
            return true;
         }

         this.sockets.clear();
         // Auto-trade stays off while connecting; close() turns it back on.
         this.setAutoTrade(false);
         BluetoothDevice device = adapter.getRemoteDevice(this.address);
         if (this.isBondRequired()) {
            this.bondDevice(device);
         }

         // Set before the connect thread starts, so the polling loop below does not see a stale
         // CONNECTED or CONNECTED_FAIL state from an earlier attempt.
         ConnectStateHolder.setState(BluetoothConnectState.CONNECTING);
         this.connectThread = new ConnectThread(device);
         this.connectThread.start();
         int waited = 0;

         // Poll the connection state about every millisecond.
         while (true) {
            // The state check runs first on each pass, then the quit check, then a 1 ms sleep.
            if (ConnectStateHolder.getState() != BluetoothConnectState.NOCONNECT) {
               Logger.debug("!!!!!!!!BluetoothConnectState.NOCONNECT");
               if (ConnectStateHolder.getState() == BluetoothConnectState.CONNECTED) {
                  try {
                     Thread.sleep(100L);
                  } catch (InterruptedException e) {
                     e.printStackTrace();
                  }

                  // The I/O thread is built on the socket that ConnectThread stored statically,
                  // and that socket is recorded so later teardown closes it.
                  this.socketThread = new SocketIoThread(ConnectThread.socket, this.listener);
                  this.socketThread.running = true;
                  this.socketThread.start();
                  opened = true;
                  this.sockets.add(ConnectThread.socket);
                  break;
               }

               if (ConnectStateHolder.getState() == BluetoothConnectState.CONNECTED_FAIL) {
                  Logger.info("open false");
                  opened = false;
                  break;
               }
            }

            if (this.isNeedQuit()) {
               opened = false;
               break;
            }

            try {
               Thread.sleep(1L);
            } catch (InterruptedException e) {
               e.printStackTrace();
            }

            // 20000 polls, each sleeping at least 1 ms, so the timeout is no less than about 20
            // seconds.
            if (waited >= 20000) {
               opened = false;
               break;
            }

            waited++;
         }

         // Any failure, timeout or quit tears down partial state and drops the connect thread.
         if (!opened) {
            this.closeConnection();
            this.connectThread = null;
         }

         boolean result = opened;
         if (!result) {
            this.opening = false;
         }

         return result;
      } else {
         this.opening = false;
         return false;
      }
   }

   /**
    * Only turns auto-trade on and clears the opened flag under the lock; sockets and the I/O
    * thread stay open until closeConnection or disconnect runs.
    */
   @Override
   public void close() {
      Logger.debug("[VPosBluetooth_2mode] close()");
      this.setAutoTrade(true);
      if (opened) {
         synchronized (this.lock) {
            opened = false;
         }
      }

   }

   @Override
   public void setModeFlag(boolean flag) {
      this.modeFlag = flag;
   }

   /**
    * Update mode expects a 'D','P' frame and any other mode an 'M' frame; exceptions become an
    * empty array.
    */
   @Override
   public byte[] read() {
      try {
         if (this.isUpdateMode()) {
            Logger.info("Read:readUpdateResponse");
            return this.readUpdateResponse();
         }

         return this.readMessage();
      } catch (Exception e) {
         return new byte[0];
      }
   }

   @Override
   public String getAddress() {
      return this.address;
   }

   @Override
   public boolean isOpen() {
      return ConnectStateHolder.getState() == BluetoothConnectState.CONNECTED;
   }

   /**
    * close() first re-enables auto-trade, then closeConnection releases the thread and the
    * sockets.
    */
   @Override
   public void destroy() {
      this.close();
      this.closeConnection();
   }

   /**
    * Marks the buffer empty and zeroes the first four bytes, where the readers look for their
    * frame headers.
    */
   @Override
   public void resetBuffer() {
      this.bufferLength = 0;

      for (int index = 0; index < 4; ++index) {
         this.buffer[index] = 0;
      }

   }

   /**
    * Returns the live set held by this channel rather than a copy.
    */
   @Override
   public Set<BluetoothSocket> getSockets() {
      return this.sockets;
   }

   /**
    * Callback for the I/O thread: it reports connection failures to posService and collects
    * incoming bytes.
    */
   public class ConnectionListener implements SocketIoThread.DataListener {
      private ConnectionListener() {
      }

      @Override
      public void onStatusChanged(BluetoothConnectState state) {
         if (state == BluetoothConnectState.CONNECTED_FAIL) {
            QPOSService service = BluetoothPosChannel.this.posService;
            if (service != null) {
               service.onConnectFailed();
            }
         }

      }

      @Override
      public void onDataReceived(byte[] data, int length) {
         // A chunk that would overflow the 10240-byte buffer is dropped whole, and bufferLength is
         // left as it was.
         if (BluetoothPosChannel.this.bufferLength + length <= BUFFER_SIZE) {
            System.arraycopy(data, 0, BluetoothPosChannel.this.buffer, BluetoothPosChannel.this.bufferLength, length);
            BluetoothPosChannel.this.bufferLength += length;
            byte[] received = new byte[length];
            System.arraycopy(data, 0, received, 0, length);
            Logger.info("MESSAGE_READ>>" + length + ", " + ByteUtils.toHexString(received));
            // Auto-trade is switched off before doTrade2 runs, so later chunks only accumulate
            // until something turns it back on.
            if (BluetoothPosChannel.this.isAutoTrade()) {
               BluetoothPosChannel.this.setAutoTrade(false);
               BluetoothPosChannel.this.doTrade2();
            }
         }

      }
   }
}
