/*
 * Searches for working connection parameters. params holds a candidate list for each parameter,
 * and runTest connects through MessageComm and pushes the values with Controler.SetDevParams.
 * AutoAudioParams steps through the combinations with advanceParams until the listener cancels,
 * issucc accepts a result, or no combination is left. Around the search it captures logcat into
 * the audio directory, then zips that directory to outputlog and hands the archive to the
 * listener's send. All progress text goes through report, which logs it and also forwards it to
 * the listener.
 */
package com.mf.mpos.pub;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.mf.mpos.audio.AudioFiles;
import com.mf.mpos.audio.AudioRecordHelper;
import com.mf.mpos.util.MFUtils;
import com.mf.mpos.util.Misc;
import com.dorvafen.message.MessageComm;
import com.dorvafen.message.MessageResponse;
import com.newwmlab.bluetoothconn.DeviceDependency;

import java.io.File;

public class CommTestHelper {
	/**
	 * Callbacks the search needs from its host: isCancel is polled before every trial, getContext
	 * supplies the package manager, and send delivers the archive, returning an empty string on
	 * success or error text otherwise.
	 */
	public static interface IAutoAudio {
		int onmsg(String msg, String[] btns);

		Context getContext();

		String send(String out, String smail, String spwd, String ip,
				String shist);

		boolean isCancel();
	}

	public IAutoAudio listener;

	public CommTestHelper(IAutoAudio listener) {
		super();
		this.listener = listener;
	}

	/**
	 * Joins all values into one verbose log line, each followed by a space; null prints as "null",
	 * and a byte array is hex-printed only up to its first 100 bytes, so a 300-byte array shows
	 * 100.
	 */
	public static void logAll(Object... vals) {
		int len = vals.length;
		int maxcnt=100;
		StringBuffer buf=new StringBuffer();
		for (int i = 0; i < len; i++) {
			String onestr;
			if (vals[i] == null) {
				onestr="null";
			} else if (vals[i].getClass().getCanonicalName().equals("byte[]")) {
				byte[] valb = (byte[]) vals[i];
				onestr=MFUtils.printHex(valb,
						valb.length > maxcnt ? maxcnt : valb.length);
			} else {
				onestr=vals[i].toString();
			}
			buf.append(onestr);
			buf.append(" ");
		}
		Log.v("testlog", buf.toString());
	}

	/**
	 * Feeds a fixed hex message to MessageResponse and drains it with next until isDone, logging
	 * each piece as hex and then the number of pieces.
	 */
	public static void test(Context context, String adasd) {
		{
			java.util.List<byte[]> lst = new java.util.ArrayList<byte[]>();
			MessageResponse rsp = new MessageResponse(
					"4D4601684F1C0950303000000052840E325041592E5359532E4444463031A51EBF0C1B61194F08A000000333010101500A50424F43204445424954870101900000006F30840E325041592E5359532E4444463031A51EBF0C1B61194F08A000000333010101500A50424F43204445424954870101900000006F30840E325041592E5359532E4444463031A51EBF0C1B61194F08A000000333010101500A50424F432044454249548701019000024D");
			while (!rsp.isDone()) {
				byte[] om = rsp.next();
				Log.w("test", Misc.hex2asc(om));
				lst.add(om);
			}
			Log.w("test", "test: " + lst.size());
		}

	}

	/**
	 * Outcome of one trial; R_COUNT is not an outcome but sizes the tally in resultPercentages,
	 * giving nine slots indexed by ordinal.
	 */
	public enum TestIndex {
		R_CONNECT_ERR, R_SMALL_SENDERR, R_SMALL_RECVERR, R_SMALL_PARSEERR, R_LARGE_SENDERR, R_LARGE_RECVERR, R_LARGE_PARSEERR, R_SMALL_SUCC, R_LARGE_SUCC, R_COUNT
	}

	/**
	 * One parameter's candidate values with a cursor into them; nextvalue returns false on the
	 * last candidate, and once weight is set the cursor is frozen, so nextvalue returns false and
	 * reset does nothing.
	 */
	public class paramitem {
		public static final int NULLVALUE = -1;
		public int weight = 0, cursor = 0;

		public int[] values;

		public paramitem(int[] v) {
			values = v;
		}

		public int currentvalue() {
			return values[cursor];
		}

		public boolean nextvalue() {
			if (weight != 0)
				return false;
			if (cursor < values.length - 1) {
				cursor++;
				return true;
			} else
				return false;
		}

		public void reset() {
			if (weight != 0)
				return;
			cursor = 0;
		}

		public void weight() {
			weight = 1;
		}
	}

	public class params {
		public paramitem[] items = new paramitem[ModelConnectInfo.paramscount];
		public int index = 0;

		/**
		 * Indices 0 to 12 are filled, so currentValues needs ModelConnectInfo.paramscount to be
		 * 13; a larger count leaves null items that fail there. Parameters 0, 3, 7 and 10 get a
		 * second candidate.
		 */
		public params() {
			// first value is the default, any further values are tried in turn
			int[] defaultv = ModelConnectInfo.defaultv;
			items[0] = new paramitem(new int[] { defaultv[0], 1 });
			items[1] = new paramitem(new int[] { defaultv[1] });
			items[2] = new paramitem(new int[] { defaultv[2] });
			items[3] = new paramitem(new int[] { defaultv[3], 500 });
			items[4] = new paramitem(new int[] { defaultv[4] });
			items[5] = new paramitem(new int[] { defaultv[5] });
			items[6] = new paramitem(new int[] { defaultv[6] });
			items[7] = new paramitem(new int[] { defaultv[7], 2 });
			items[8] = new paramitem(new int[] { defaultv[8] });
			items[9] = new paramitem(new int[] { defaultv[9] });
			items[10] = new paramitem(new int[] { defaultv[10], 6 });
			items[11] = new paramitem(new int[] { defaultv[11] });
			items[12] = new paramitem(new int[] { defaultv[12] });
		}

		public int[] currentValues() {
			int[] values = new int[ModelConnectInfo.paramscount];
			for (int i = 0; i < ModelConnectInfo.paramscount; i++) {
				values[i] = items[i].currentvalue();
			}
			return values;
		}

		/**
		 * Runs cycles trials on the current values, counts each outcome by ordinal and turns the
		 * counts into whole percentages by integer division. For example, three trials with two
		 * R_LARGE_SUCC and one R_CONNECT_ERR give 66 and 33. A cycles of 0 divides by zero and
		 * throws ArithmeticException.
		 */
		public int[] resultPercentages(int cycles) {
			int[] results = new int[TestIndex.R_COUNT.ordinal()];
			int cycle;
			for (cycle = 0; cycle < cycles; cycle++) {
				results[runTest(currentValues()).ordinal()]++;
			}
			for (int i = 0; i < results.length; i++) {
				results[i] = results[i] * 100 / cycle;
			}
			return results;
		}

		public boolean isValid() {
			return true;
		}

		/**
		 * Works like an odometer: the first listed parameter that can still step is moved, every
		 * earlier one in the list is reset, and its index is stored and returned, or -1 if none
		 * could step. With {0, 7, 10}, each having two candidates, the calls return 0, 7, 0, 10,
		 * 0, 7, 0 and then -1, so eight combinations are visited.
		 */
		public int advanceParams(int[] items_to_advance) {
			int i;
			for (i = 0; i < items_to_advance.length; i++) {
				if (items[items_to_advance[i]].nextvalue()) {
					for (int p = i - 1; p >= 0; p--) { //前面参数初始化
						items[items_to_advance[p]].reset();
					}
					break;
				}
			}
			if (i < items_to_advance.length)
				return index = items_to_advance[i];
			return -1;
		}

		/**
		 * Connects with "audiosave=1 " followed by the address form of vals, then sends that same
		 * command through SetDevParams with argument 2000. No error gives R_LARGE_SUCC; otherwise
		 * AudioRecordHelper.frameReady separates R_SMALL_PARSEERR from the other failures.
		 */
		public TestIndex runTest(int[] vals) {
			TestIndex retval = TestIndex.R_CONNECT_ERR;
			String cmd = "";
			cmd += "audiosave=1" + " ";
			cmd += ModelConnectInfo.ValueToAddress(vals);
			if (MessageComm.connect(cmd)) {
				if (Controler.SetDevParams(cmd, 2000).getCommRet() == CommEnum.COMMRET.NOERROR) {
					retval = TestIndex.R_LARGE_SUCC;
				} else {
					if (AudioRecordHelper.frameReady) {
						retval = TestIndex.R_SMALL_PARSEERR;
					} else if (isValid()) {
						retval = TestIndex.R_SMALL_RECVERR;
					} else {
						retval = TestIndex.R_SMALL_SENDERR;
					}
				}
			} else {
				retval = TestIndex.R_CONNECT_ERR;
			}
			// Runs after every trial, including one whose connect failed.
			MessageComm.disconnect();
			return retval;
		}

	}

	public String outputlog = AudioFiles.getPath("audio_out", "out.zip");

	/**
	 * Deletes depth first, children before their directory; a path that is neither a file nor a
	 * directory, such as a missing one, is left alone, and delete results are not checked.
	 */
	public void deleteRecursively(File file) {
		if (file.isFile()) {
			file.delete();
		} else if (file.isDirectory()) {
			File[] listFiles = file.listFiles();
			if (listFiles == null || listFiles.length == 0) {
				file.delete();
			} else {
				for (int i = 0; i < listFiles.length; i++) {
					deleteRecursively(listFiles[i]);
				}
				file.delete();
			}
		}
	}

	public Process p = null;
	public String logFile = null;

	public void stopLogcat() {
		if (null != p) {
			try {
				p.destroy();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Clears both audio directories first, so the cleanup cannot remove the new log, then has
	 * logcat write to logcat.txt in the audio directory until stopLogcat; a start failure only
	 * prints a stack trace.
	 */
	public void startLogcat() {
		clearOldFiles();
		try {
			logFile = AudioFiles.getPath("audio", "logcat.txt");
			String cmd = "logcat -f " + logFile;
			p = Runtime.getRuntime().exec(cmd);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void clearOldFiles() {
		// 清除输入和输出文件目录
		try {
			deleteRecursively(new File(AudioFiles.getPath("audio", "")));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			deleteRecursively(new File(AudioFiles.getPath("audio_out", "")));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	public void report(String msg) {
		logAll(msg);
		listener.onmsg(msg, null);
	}

	/**
	 * Packs the whole audio directory into out.zip under audio_out, the path held in outputlog; a
	 * failure is reported and yields false.
	 */
	public boolean zipAudioData() {
		boolean bzip = false;
		// 压缩数据
		try {
			zipdata.zip(AudioFiles.getPath("audio", ""),
					AudioFiles.getPath("audio_out", ""), "out.zip");
			bzip = true;
		} catch (Exception e) {
			e.printStackTrace();
			report(e.toString() + " " + e.getMessage());
			bzip = false;
		}
		return bzip;
	}

	public boolean issucc(int[] results) {
		// 结果判断
		boolean bsucc = false;
		return bsucc;
	}

	/**
	 * Logcat runs from before the search until just before zipping, so the trials' log lines land
	 * in the archive. Each combination gets a single trial, and only parameters 0, 7 and 10 are
	 * stepped. Returns saveparams when issucc accepts result_values, otherwise null.
	 */
	public int[] AutoAudioParams() {
		//返回的基本结果
		int result_values[]= null,saveparams[]=null;
		startLogcat();
		DeviceDependency.Print();
		for (PackageInfo info : listener.getContext().getPackageManager().getInstalledPackages(0)) {
			Log.w("CommTestHelper", info.packageName);
		}
		//参数调试
		params par = new params();
		while (!listener.isCancel()) {// 直到无参数可修改
			report("params: " +ModelConnectInfo.ValueToString(par.currentValues()));// 参数
			int results[] = par.resultPercentages(1);
			report("result: " + ModelConnectInfo.ValueToString(results));// 结果
			if (issucc(results)) {
				result_values=saveparams = par.currentValues();
				break;
			} else if (-1 == par.advanceParams(new int[] {
					0, 7, 10
					})) {
				break;
			}
		}
		if (issucc(result_values)) {
			report("succ:" + ModelConnectInfo.ValueToString(saveparams));// 保存参数
		}

		// 数据备份
		report("Collecting data... ");
		Misc.Sleep(300);
		stopLogcat();
		zipAudioData();
		sendmaillog();

		if (issucc(result_values)) {
			return saveparams;
		} else {
			return null;
		}
	}

	/**
	 * The array holds three accounts as groups of four strings, passed in order as send's last
	 * four arguments. Accounts are tried in turn until send returns an empty string, and each
	 * error text is reported.
	 */
	public boolean sendmaillog() {
		String sendemails[] = new String[] { "mailuser", "MAIL_PASSWORD",
				"smtp.sina.com","mailuser@sina.example",
				"mailuser", "MAIL_PASSWORD", "smtp.sohu.com","mailuser@sohu.example",
				"mailuser", "MAIL_PASSWORD",  "smtp.tom.com","mailuser@tom.example", };
		report("Submitting data..");
		boolean sendok = false;
		for (int cnt = 0; cnt < sendemails.length; cnt += 4) {
			String sendlog = listener.send(outputlog, sendemails[cnt],
					sendemails[cnt + 1], sendemails[cnt + 2],
					sendemails[cnt + 3]);
			if (sendlog.length() == 0) {
				report("Data submission completed" + sendemails[cnt + 3]);
				sendok = true;
				break;
			} else {
				report(sendlog);
			}
		}
		if (!sendok) {
			report("Data submission failed Please check the network and resubmit");
		}
		return sendok;
	}
}
