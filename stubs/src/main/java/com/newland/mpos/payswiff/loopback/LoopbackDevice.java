/*
 * Stand-in for an ME-series mPOS reader (the device end of the payswiff SDK), at the SDK's lowest link: a
 * DeviceTransport whose other end is a device thread. The thread reassembles each command frame (STX, 2-byte BCD
 * length, payload, ETX, LRC), decodes the command's fields and answers with a reply frame for the card it holds:
 * card reads wait for a card to be presented (or for CAN, or the command's timeout), the EMV kernel keeps the AIDs,
 * CA keys and terminal parameters it is sent and runs transactions against the card (no matching AID: terminate;
 * amount at most the AID's floor limit: offline approval; else an ARQC for the host, then TC or AAC by the issuer's
 * response code), and the security commands compute with its TDES keys. Not a real device: no radio, no chip.
 */
package com.newland.mpos.payswiff.loopback;

import com.newland.mpos.payswiff.mtypex.conn.DeviceTransport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class LoopbackDevice implements DeviceTransport {

	public static final int READER_SWIPER = 0x01;
	public static final int READER_ICCARD = 0x02;
	public static final int READER_NCCARD = 0x04;

	/** EMV step results (tag DF75). */
	static final int RESULT_APPROVED = 1;
	static final int RESULT_DECLINED = 2;
	static final int RESULT_ONLINE = 3;
	static final int RESULT_TERMINATE = 0xFC;

	private static final byte STX = 0x02;
	private static final byte ETX = 0x03;
	private static final byte CAN = 0x18;
	private static final String SERIAL_NUMBER = "NL000001";

	/** A payment card: its account data and the key it computes cryptograms with. */
	public static class Card {
		final String pan;
		final String expiry;
		final String serviceCode;
		final String holder;
		final byte[] aid;
		/**
		 * Every card shares this one fixed key. Real EMV cards each hold their own keys, derived
		 * per card by the issuer.
		 */
		final byte[] key = hex("0123456789ABCDEFFEDCBA9876543210");
		int atc;

		/**
		 * @param expiry      YYMMDD
		 * @param serviceCode 3 digits; 2xx or 6xx for a chip card
		 * @param aid         the card's application, e.g. A0000000031010
		 */
		public Card(String pan, String expiry, String serviceCode, String holder, String aid) {
			this.pan = pan;
			this.expiry = expiry;
			this.serviceCode = serviceCode;
			this.holder = holder;
			this.aid = hex(aid);
		}

		String track2() {
			return pan + "=" + expiry.substring(0, 4) + serviceCode + "0000000000";
		}

		String track1() {
			return "B" + pan + "^" + holder + "^" + expiry.substring(0, 4) + serviceCode + "000000";
		}
	}

	private final Pipe toDevice = new Pipe();
	private final Pipe toHost = new Pipe();
	private final Map<Integer, byte[]> keys = new HashMap<Integer, byte[]>();
	private final Map<String, Map<Integer, byte[]>> aids = new LinkedHashMap<String, Map<Integer, byte[]>>();
	private final Map<String, Map<Integer, byte[]>> caKeys = new LinkedHashMap<String, Map<Integer, byte[]>>();
	private final Map<Integer, byte[]> terminalParams = new HashMap<Integer, byte[]>();
	private final List<String> log = java.util.Collections.synchronizedList(new ArrayList<String>());
	private final SecureRandom random = new SecureRandom();
	private final Object cardLock = new Object();
	private Card card;
	private int presentedOn;
	private Map<Integer, byte[]> pendingOnline;
	private volatile Map<Integer, byte[]> lastTransParams;
	private byte[] challenge;
	private Thread thread;
	/** Whether the last wait for a card ended with the host's CAN. */
	private boolean cancelled;

	public LoopbackDevice() {
		keys.put(1, hex("11111111111111112222222222222222"));
		keys.put(2, hex("33333333333333334444444444444444"));
	}

	/** The device's TDES key at the index (master keys for working keys, authentication and data keys). */
	public byte[] getKey(int index) {
		return keys.get(index);
	}

	public void swipe(Card card) {
		present(card, READER_SWIPER);
	}

	public void insert(Card card) {
		present(card, READER_ICCARD);
	}

	public void tap(Card card) {
		present(card, READER_NCCARD);
	}

	public void removeCard() {
		present(null, 0);
	}

	private void present(Card c, int reader) {
		synchronized (cardLock) {
			card = c;
			presentedOn = reader;
			cardLock.notifyAll();
		}
	}

	/** The commands the device received, as "1C05", in order. */
	public List<String> getCommandLog() {
		synchronized (log) {
			return new ArrayList<String>(log);
		}
	}

	public int aidCount() {
		return aids.size();
	}

	/** The parameters (TLV by tag) of the last EMV step or quick payment the device ran. */
	public Map<Integer, byte[]> getLastTransParams() {
		return lastTransParams;
	}

	public Map<Integer, byte[]> getTerminalParams() {
		return new HashMap<Integer, byte[]>(terminalParams);
	}

	@Override
	public void open() {
		thread = new Thread(this::run, "loopback-me3x");
		thread.setDaemon(true);
		thread.start();
	}

	@Override
	public void write(byte[] data) throws IOException {
		toDevice.write(data);
	}

	@Override
	public int read(byte[] buffer, int offset, int length, long timeout, TimeUnit unit) throws IOException, TimeoutException {
		return toHost.read(buffer, offset, length, unit.toMillis(timeout));
	}

	@Override
	public void close() {
		toDevice.close();
		toHost.close();
	}

	// ---- the device thread

	private void run() {
		try {
			while (true) {
				byte[] payload = readFrame();
				if (payload == null) {
					continue;
				}
				byte[] reply = handle(payload);
				if (reply != null) {
					toHost.write(frame(reply));
				}
			}
		} catch (IOException closed) {
			// link closed
		}
	}

	private byte[] readFrame() throws IOException {
		int b = readByte(Long.MAX_VALUE);
		if (b != STX) {
			return null;
		}
		byte[] len = {(byte) readByte(1000), (byte) readByte(1000)};
		int n = Integer.parseInt(hexOf(len));
		byte[] body = new byte[n + 1];
		for (int i = 0; i < body.length; i++) {
			body[i] = (byte) readByte(1000);
		}
		int lrc = readByte(1000);
		byte x = (byte) (len[0] ^ len[1]);
		for (byte v : body) {
			x ^= v;
		}
		if (body[n] != ETX || x != (byte) lrc) {
			return null;
		}
		return Arrays.copyOf(body, n);
	}

	private int readByte(long timeoutMs) throws IOException {
		byte[] one = new byte[1];
		try {
			toDevice.read(one, 0, 1, timeoutMs);
		} catch (TimeoutException e) {
			throw new IOException("frame cut short");
		}
		return one[0] & 0xFF;
	}

	private static byte[] frame(byte[] payload) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(STX);
		byte[] len = hex(String.format("%04d", payload.length));
		out.write(len, 0, 2);
		out.write(payload, 0, payload.length);
		out.write(ETX);
		byte x = 0;
		byte[] f = out.toByteArray();
		for (int i = 1; i < f.length; i++) {
			x ^= f[i];
		}
		out.write(x);
		return out.toByteArray();
	}

	private byte[] handle(byte[] p) throws IOException {
		String code = hexOf(Arrays.copyOf(p, 2));
		log.add(code);
		Fields in = new Fields(p, 2);
		switch (code) {
			case "3401":
			case "3402":
				return readCard(code, in);
			case "3403":
				return openCard(in);
			case "3404":
				return new Reply(code).bytes();
			case "3405":
				return swipeAudio(in);
			case "1C01":
				return capk(in);
			case "1C02":
				return aid(in);
			case "1C03":
				terminalParams.putAll(tlv(in.var()));
				return new Reply(code).bytes();
			case "1C04":
				return cardInfo(in);
			case "1C05":
			case "1C15":
				return emvStep(code, in);
			case "1C06":
			case "1C16":
				return secondIssuance(code, in);
			case "1C07":
				pendingOnline = null;
				return new Reply(code).bytes();
			case "1C08":
			case "1C18":
				return qpboc(code, in);
			case "F103":
				return certifiedAuth(in);
			case "F104":
				return auth(in);
			case "F105":
				return publicKeyRandom(in);
			default:
				return new Reply(code, "E0").bytes();
		}
	}

	/**
	 * Waits for a card on one of the readers in mask, for at most timeoutMs; null when the host cancelled (CAN) or
	 * the time ran out.
	 */
	private Integer waitForCard(int mask, long timeoutMs) throws IOException {
		long deadline = System.currentTimeMillis() + timeoutMs;
		cancelled = false;
		while (true) {
			synchronized (cardLock) {
				if (card != null && (presentedOn & mask) != 0) {
					return presentedOn;
				}
			}
			if (toDevice.available() > 0 && readByte(0) == CAN) {
				cancelled = true;
				return null;
			}
			if (System.currentTimeMillis() >= deadline) {
				return null;
			}
			synchronized (cardLock) {
				try {
					cardLock.wait(20);
				} catch (InterruptedException e) {
					throw new IOException(e);
				}
			}
		}
	}

	private byte[] readCard(String code, Fields in) throws IOException {
		int mask = in.fixed(1)[0] & 0x07;
		int timeout = in.fixed(1)[0] & 0xFF;
		if (code.equals("3401")) {
			in.var(); // PIN service
		}
		Integer reader = waitForCard(mask, timeout * 1000L);
		if (reader == null) {
			return cancelledOrTimeout(code);
		}
		return new Reply(code).fixed(reader).bytes();
	}

	private byte[] cancelledOrTimeout(String code) {
		// a command called off by CAN gets no answer; one that ran out of time answers "06"
		return cancelled ? null : new Reply(code, "06").bytes();
	}

	private byte[] openCard(Fields in) throws IOException {
		int mask = in.fixed(1)[0] & 0x07;
		int timeout = in.fixed(1)[0] & 0xFF;
		in.var(); // PIN pad
		boolean fallbackAllowed = in.fixed(1)[0] == 0x01;
		Integer reader = waitForCard(mask, timeout * 1000L);
		if (reader == null) {
			return cancelledOrTimeout("3403");
		}
		int result = 0;
		byte[] info = new byte[0];
		if (reader == READER_SWIPER && !fallbackAllowed && isChip(card)) {
			result = 1; // chip card swiped: insert it
		} else if (reader == READER_NCCARD) {
			info = Arrays.copyOf(sha(card.pan), 4); // the card's serial number
		}
		return new Reply("3403").fixed(reader).fixed(result).var(info).bytes();
	}

	private byte[] swipeAudio(Fields in) throws IOException {
		in.fixed(1); // readers: the audio reader only swipes
		int timeout = in.fixed(1)[0] & 0xFF;
		in.var();
		int encryptMode = in.fixed(1)[0];
		in.var();
		int keyIndex = in.fixed(1)[0] & 0xFF;
		byte[] wk = in.var();
		Integer reader = waitForCard(READER_SWIPER, timeout * 1000L);
		if (reader == null) {
			return cancelled ? null : new Reply("3405").fixed(1).fixed(0).bytes();
		}
		byte[] t1 = card.track1().getBytes(StandardCharsets.US_ASCII);
		byte[] t2 = card.track2().getBytes(StandardCharsets.US_ASCII);
		if (encryptMode != 0) {
			byte[] master = keys.get(keyIndex);
			if (master == null) {
				return new Reply("3405", "41").bytes();
			}
			byte[] key = wk.length == 0 ? master : tdes(master, wk, false);
			t1 = tdes(key, pad(t1), true);
			t2 = tdes(key, pad(t2), true);
		}
		return new Reply("3405").fixed(0).fixed(READER_SWIPER).fixed(0x03).var(t1).var(t2).var(new byte[0])
				.var(ascii(card.pan)).var(ascii(card.expiry.substring(0, 4))).var(ascii(card.serviceCode))
				.var(new byte[0]).bytes();
	}

	private byte[] aid(Fields in) {
		int op = in.fixed(1)[0];
		Map<Integer, byte[]> data = tlv(in.var());
		String key = hexOf(data.get(0x9F06));
		switch (op) {
			case 1:
				aids.clear();
				return new Reply("1C02").var(new byte[0]).bytes();
			case 2:
				aids.put(key, data);
				return new Reply("1C02").var(new byte[0]).bytes();
			case 3:
				return aids.remove(key) == null ? new Reply("1C02", "E2").bytes() : new Reply("1C02").var(new byte[0]).bytes();
			case 4:
				ByteArrayOutputStream list = new ByteArrayOutputStream();
				for (Map<Integer, byte[]> a : aids.values()) {
					byte[] rec = toTlv(a);
					list.write(rec.length >> 8);
					list.write(rec.length);
					list.write(rec, 0, rec.length);
				}
				return new Reply("1C02").var(list.toByteArray()).bytes();
			case 5:
				Map<Integer, byte[]> found = aids.get(key);
				return found == null ? new Reply("1C02", "E2").bytes() : new Reply("1C02").var(toTlv(found)).bytes();
			default:
				return new Reply("1C02", "E1").bytes();
		}
	}

	private byte[] capk(Fields in) {
		int op = in.fixed(1)[0];
		Map<Integer, byte[]> data = tlv(in.var());
		String rid = hexOf(data.get(0x9F06));
		String key = rid + hexOf(data.get(0x9F22));
		switch (op) {
			case 1:
				caKeys.keySet().removeIf(k -> k.startsWith(rid));
				return new Reply("1C01").var(new byte[0]).bytes();
			case 2:
				caKeys.put(key, data);
				return new Reply("1C01").var(new byte[0]).bytes();
			case 3:
				return caKeys.remove(key) == null ? new Reply("1C01", "E2").bytes() : new Reply("1C01").var(new byte[0]).bytes();
			case 5:
				Map<Integer, byte[]> found = caKeys.get(key);
				return found == null ? new Reply("1C01", "E2").bytes() : new Reply("1C01").var(toTlv(found)).bytes();
			default:
				return new Reply("1C01", "E1").bytes();
		}
	}

	/** The card's data objects as the kernel reads them. */
	private Map<Integer, byte[]> cardData(Card c) {
		Map<Integer, byte[]> d = new LinkedHashMap<Integer, byte[]>();
		d.put(0x5A, hex(c.pan.length() % 2 == 0 ? c.pan : c.pan + "F"));
		d.put(0x5F24, hex(c.expiry));
		d.put(0x5F34, hex("01"));
		// Tag 9F1E, the interface device serial number, is terminal data in EMV. Here it is
		// returned among the card's own data objects.
		d.put(0x9F1E, ascii(SERIAL_NUMBER));
		d.put(0x57, hex(c.track2().replace('=', 'D') + (c.track2().length() % 2 == 0 ? "" : "F")));
		d.put(0x5F20, ascii(c.holder));
		d.put(0x4F, c.aid);
		return d;
	}

	private byte[] cardInfo(Fields in) {
		if (card == null || presentedOn == READER_SWIPER) {
			return new Reply("1C04", "E3").bytes();
		}
		Map<Integer, byte[]> data = cardData(card);
		Map<Integer, byte[]> out = new LinkedHashMap<Integer, byte[]>();
		for (int tag : tagList(in.var())) {
			if (data.containsKey(tag)) {
				out.put(tag, data.get(tag));
			}
		}
		return new Reply("1C04").var(toTlv(out)).bytes();
	}

	private byte[] emvStep(String code, Fields in) {
		Map<Integer, byte[]> params = tlv(in.var());
		if (card == null || presentedOn != READER_ICCARD) {
			return new Reply(code, "E3").bytes();
		}
		Map<Integer, byte[]> result = runKernel(params);
		return new Reply(code).var(toTlv(encrypted(code, in, select(result, params.get(0xDF35))))).bytes();
	}

	private byte[] qpboc(String code, Fields in) throws IOException {
		Map<Integer, byte[]> params = tlv(in.var());
		Integer reader = waitForCard(READER_NCCARD, Long.MAX_VALUE / 4);
		if (reader == null) {
			return null;
		}
		Map<Integer, byte[]> result = runKernel(params);
		return new Reply(code).var(toTlv(encrypted(code, in, select(result, params.get(0xDF35))))).bytes();
	}

	/**
	 * Selects the card's application among the loaded AIDs, then decides: offline approval (TC) up to the AID's
	 * floor limit, else an ARQC for the host.
	 */
	private Map<Integer, byte[]> runKernel(Map<Integer, byte[]> params) {
		lastTransParams = params;
		Map<Integer, byte[]> out = new LinkedHashMap<Integer, byte[]>(cardData(card));
		Map<Integer, byte[]> app = null;
		for (Map<Integer, byte[]> a : aids.values()) {
			byte[] aid = a.get(0x9F06);
			boolean exact = a.get(0xDF01) != null && a.get(0xDF01)[0] == 1;
			if (exact ? Arrays.equals(aid, card.aid) : startsWith(card.aid, aid)) {
				app = a;
				break;
			}
		}
		if (app == null) {
			out.put(0xDF75, new byte[]{(byte) RESULT_TERMINATE});
			return out;
		}
		byte[] amount = params.containsKey(0x9F02) ? params.get(0x9F02) : new byte[6];
		long cents = Long.parseLong(hexOf(amount));
		long floor = app.containsKey(0x9F1B) ? Long.parseLong(hexOf(app.get(0x9F1B)), 16) : 0;
		card.atc++;
		byte[] atc = {(byte) (card.atc >> 8), (byte) card.atc};
		// An amount equal to the floor limit is approved offline here. An EMV kernel treats an
		// amount equal to or greater than the floor limit as exceeding it and sets that bit in the
		// TVR.
		boolean offline = cents <= floor;
		out.put(0x9F02, amount);
		out.put(0x9F36, atc);
		// The TVR is always five zero bytes because no terminal risk or verification check runs
		// here. An EMV kernel sets its bits from those checks.
		out.put(0x95, new byte[5]);
		out.put(0x9F27, new byte[]{(byte) (offline ? 0x40 : 0x80)});
		out.put(0x9F26, cryptogram(amount, atc, offline ? 0x40 : 0x80));
		out.put(0xDF75, new byte[]{(byte) (offline ? RESULT_APPROVED : RESULT_ONLINE)});
		pendingOnline = offline ? null : out;
		return out;
	}

	private byte[] secondIssuance(String code, Fields in) {
		Map<Integer, byte[]> issuer = tlv(in.var());
		if (pendingOnline == null) {
			return new Reply(code, "E4").bytes();
		}
		Map<Integer, byte[]> out = new LinkedHashMap<Integer, byte[]>(pendingOnline);
		boolean approved = Arrays.equals(issuer.get(0x8A), ascii("00"));
		int cid = approved ? 0x40 : 0x00;
		out.put(0x9F27, new byte[]{(byte) cid});
		out.put(0x9F26, cryptogram(out.get(0x9F02), out.get(0x9F36), cid));
		out.put(0xDF75, new byte[]{(byte) (approved ? RESULT_APPROVED : RESULT_DECLINED)});
		pendingOnline = null;
		return new Reply(code).var(toTlv(encrypted(code, in, out))).bytes();
	}

	/** For the "with config" commands: the listed tags' values encrypted under the device key at the index. */
	private Map<Integer, byte[]> encrypted(String code, Fields in, Map<Integer, byte[]> tlvs) {
		if (!code.startsWith("1C1")) {
			return tlvs;
		}
		byte[] key = keys.get(in.fixed(1)[0] & 0xFF);
		for (int tag : tagList(in.var())) {
			if (tlvs.containsKey(tag) && key != null) {
				tlvs.put(tag, tdes(key, pad(tlvs.get(tag)), true));
			}
		}
		return tlvs;
	}

	/** The requested tags, plus the result, cryptogram data and track 2 equivalent the flow always needs. */
	private Map<Integer, byte[]> select(Map<Integer, byte[]> all, byte[] requested) {
		if (requested == null) {
			return all;
		}
		List<Integer> wanted = tagList(requested);
		wanted.addAll(Arrays.asList(0xDF75, 0x9F26, 0x9F27, 0x9F36, 0x95, 0x57));
		Map<Integer, byte[]> out = new LinkedHashMap<Integer, byte[]>();
		for (int tag : wanted) {
			if (all.containsKey(tag)) {
				out.put(tag, all.get(tag));
			}
		}
		return out;
	}

	private byte[] cryptogram(byte[] amount, byte[] atc, int cid) {
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		data.write(amount, 0, amount.length);
		data.write(atc, 0, atc.length);
		data.write(cid);
		byte[] enc = tdes(card.key, pad(data.toByteArray()), true);
		return Arrays.copyOfRange(enc, enc.length - 8, enc.length);
	}

	private byte[] certifiedAuth(Fields in) {
		int mode = in.fixed(1)[0];
		byte[] data = in.var();
		if (mode != 1) {
			return new Reply("F103", "45").bytes();
		}
		return new Reply("F103").var(tdes(keys.get(1), pad(data), true)).var(ascii(SERIAL_NUMBER)).bytes();
	}

	private byte[] auth(Fields in) {
		int type = in.fixed(1)[0];
		int mode = in.fixed(1)[0];
		int returnLength = in.fixed(1)[0] & 0xFF;
		byte[] master = keys.get(in.fixed(1)[0] & 0xFF);
		byte[] wk = in.var();
		byte[] data = in.var();
		byte[] rnd = in.var();
		if (mode != 1) {
			return new Reply("F104").fixed(ascii("45")).bytes();
		}
		if (master == null) {
			return new Reply("F104").fixed(ascii("41")).bytes();
		}
		byte[] key = wk.length == 0 ? master : tdes(master, wk, false);
		if (type == 1) {
			byte[] made = tdes(key, pad(concat(data, rnd)), true);
			return new Reply("F104").fixed(ascii("00")).var(Arrays.copyOf(made, Math.min(returnLength, made.length))).bytes();
		}
		// check: the data must be the key's encryption of the random the device gave out
		byte[] expected = challenge == null ? null : tdes(key, pad(challenge), true);
		boolean ok = expected != null && Arrays.equals(Arrays.copyOf(expected, data.length), data) && data.length > 0;
		challenge = null;
		return new Reply("F104").fixed(ascii(ok ? "00" : "02")).var(new byte[0]).bytes();
	}

	private byte[] publicKeyRandom(Fields in) {
		in.fixed(1);
		in.fixed(1);
		int length = in.fixed(1)[0] & 0xFF;
		byte[] master = keys.get(in.fixed(1)[0] & 0xFF);
		if (master == null) {
			return new Reply("F105").fixed(ascii("41")).bytes();
		}
		challenge = new byte[length];
		random.nextBytes(challenge);
		byte[] check = Arrays.copyOf(tdes(master, new byte[8], true), 8);
		return new Reply("F105").fixed(ascii("00")).var(challenge).fixed(check).bytes();
	}

	// ---- helpers

	private static boolean isChip(Card c) {
		return c.serviceCode.startsWith("2") || c.serviceCode.startsWith("6");
	}

	private static boolean startsWith(byte[] b, byte[] prefix) {
		return prefix != null && b.length >= prefix.length && Arrays.equals(Arrays.copyOf(b, prefix.length), prefix);
	}

	private static byte[] concat(byte[] a, byte[] b) {
		byte[] c = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, c, a.length, b.length);
		return c;
	}

	private static byte[] pad(byte[] b) {
		return Arrays.copyOf(b, (b.length + 7) / 8 * 8);
	}

	static byte[] tdes(byte[] key16, byte[] data, boolean encrypt) {
		try {
			byte[] k = Arrays.copyOf(key16, 24);
			System.arraycopy(key16, 0, k, 16, 8);
			Cipher c = Cipher.getInstance("DESede/ECB/NoPadding");
			c.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(k, "DESede"));
			return c.doFinal(data);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] sha(String s) {
		try {
			return java.security.MessageDigest.getInstance("SHA-1").digest(ascii(s));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static byte[] ascii(String s) {
		return s.getBytes(StandardCharsets.US_ASCII);
	}

	static byte[] hex(String s) {
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}

	static String hexOf(byte[] b) {
		StringBuilder sb = new StringBuilder();
		if (b != null) {
			for (byte x : b) {
				sb.append(String.format("%02X", x));
			}
		}
		return sb.toString();
	}

	/** BER-TLV data by tag. */
	static Map<Integer, byte[]> tlv(byte[] d) {
		Map<Integer, byte[]> m = new LinkedHashMap<Integer, byte[]>();
		int p = 0;
		while (p < d.length) {
			int tag = d[p++] & 0xFF;
			if ((tag & 0x1F) == 0x1F) {
				int b;
				do {
					b = d[p++] & 0xFF;
					tag = (tag << 8) | b;
				} while ((b & 0x80) != 0);
			}
			int len = d[p++] & 0xFF;
			if (len == 0x81) {
				len = d[p++] & 0xFF;
			} else if (len == 0x82) {
				len = ((d[p] & 0xFF) << 8) | (d[p + 1] & 0xFF);
				p += 2;
			}
			m.put(tag, Arrays.copyOfRange(d, p, p + len));
			p += len;
		}
		return m;
	}

	/** A list of tags without lengths, e.g. 5A 9F02. */
	static List<Integer> tagList(byte[] d) {
		List<Integer> tags = new ArrayList<Integer>();
		int p = 0;
		while (p < d.length) {
			int tag = d[p++] & 0xFF;
			if ((tag & 0x1F) == 0x1F) {
				int b;
				do {
					b = d[p++] & 0xFF;
					tag = (tag << 8) | b;
				} while ((b & 0x80) != 0);
			}
			tags.add(tag);
		}
		return tags;
	}

	static byte[] toTlv(Map<Integer, byte[]> m) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Map.Entry<Integer, byte[]> e : m.entrySet()) {
			int tag = e.getKey();
			if (tag > 0xFFFF) {
				out.write(tag >> 16);
			}
			if (tag > 0xFF) {
				out.write(tag >> 8);
			}
			out.write(tag);
			byte[] v = e.getValue();
			if (v.length > 0xFF) {
				out.write(0x82);
				out.write(v.length >> 8);
			} else if (v.length > 0x7F) {
				out.write(0x81);
			}
			out.write(v.length);
			out.write(v, 0, v.length);
		}
		return out.toByteArray();
	}

	/** Reads a command's fields: fixed ones by length, variable ones after a 2-byte BCD length. */
	private static class Fields {
		private final byte[] p;
		private int pos;

		Fields(byte[] p, int pos) {
			this.p = p;
			this.pos = pos;
		}

		byte[] fixed(int n) {
			byte[] b = Arrays.copyOfRange(p, pos, pos + n);
			pos += n;
			return b;
		}

		byte[] var() {
			int n = Integer.parseInt(hexOf(fixed(2)));
			return fixed(n);
		}
	}

	/** A reply: the command code, the 2-character response code, then its fields. */
	private static class Reply {
		private final ByteArrayOutputStream out = new ByteArrayOutputStream();

		Reply(String code) {
			this(code, "00");
		}

		Reply(String code, String status) {
			byte[] c = hex(code);
			out.write(c, 0, 2);
			byte[] s = ascii(status);
			out.write(s, 0, 2);
		}

		Reply fixed(int b) {
			out.write(b);
			return this;
		}

		Reply fixed(byte[] b) {
			out.write(b, 0, b.length);
			return this;
		}

		Reply var(byte[] b) {
			byte[] len = hex(String.format("%04d", b.length));
			out.write(len, 0, 2);
			out.write(b, 0, b.length);
			return this;
		}

		byte[] bytes() {
			return out.toByteArray();
		}
	}

	/** One direction of the link. */
	private static class Pipe {
		private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		private byte[] pending = new byte[0];
		private int pos;
		private boolean closed;

		synchronized void write(byte[] data) throws IOException {
			if (closed) {
				throw new IOException("link closed");
			}
			buffer.write(data, 0, data.length);
			notifyAll();
		}

		synchronized int available() {
			return pending.length - pos + buffer.size();
		}

		synchronized int read(byte[] b, int off, int len, long timeoutMs) throws IOException, TimeoutException {
			long deadline = timeoutMs >= Long.MAX_VALUE / 2 ? Long.MAX_VALUE : System.currentTimeMillis() + timeoutMs;
			while (pos >= pending.length) {
				if (buffer.size() > 0) {
					pending = buffer.toByteArray();
					buffer.reset();
					pos = 0;
					break;
				}
				if (closed) {
					throw new IOException("link closed");
				}
				long left = deadline - System.currentTimeMillis();
				if (left <= 0) {
					throw new TimeoutException();
				}
				try {
					wait(left);
				} catch (InterruptedException e) {
					throw new IOException(e);
				}
			}
			int n = Math.min(len, pending.length - pos);
			System.arraycopy(pending, pos, b, off, n);
			pos += n;
			return n;
		}

		synchronized void close() {
			closed = true;
			notifyAll();
		}
	}
}
