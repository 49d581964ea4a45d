/*
 * Flattens a menu tree into the load-menu command (code bytes -95 and 16) and sends it with a MAC
 * key index, a random value and a MAC. The constructor first runs collectMenus, which walks the
 * tree depth-first and fills both the node list and the eCode-to-Menu map. Only then does
 * serializeMenu turn that list into the payload. menuNum is read between those two steps, so the
 * calls must stay in this order. The reply decodes one result byte through the nested enum codec.
 */
package com.newland.me.display;

import com.newland.me.instruction.codec.ByteArrayCodec;
import com.newland.me.instruction.codec.IntCodec;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.module.common.lcd.LoadMenuResult;
import com.newland.mtype.module.common.lcd.menu.Menu;
import com.newland.mtype.module.common.lcd.menu.MenuRoot;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.codec.AbstractEnumCodec;
import com.newland.mtypex.command.AbstractRequest;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@CommandEntity(code = {(byte) -95, (byte) 16}, responseClass = LoadMenuRequest.LoadMenuResponse.class) // 加载菜单
public class LoadMenuRequest extends AbstractRequest {

	// These are written as the single child-flag byte of each entry record: 1 if the menu has
	// submenus, 0 for a leaf.
	private static final int HASNOCHILD = 0;
	private static final int HASCHILD = 1;

	// The value is in whole seconds, taken from the constructor's timeout, and IntCodec writes it
	// into one fixed byte.
	@CommandField(name = "超时时间", codec = IntCodec.class, maxLength = 1, index = 0, fixedLength = 1)
	private int timeout;

	// This is the number of entry records in menuPayload, because both come from the same
	// container list.
	@CommandField(name = "菜单个数", codec = IntCodec.class, maxLength = 1, index = 1, fixedLength = 1)
	private int menuNum;

	// Holds the concatenated entry records that serializeMenu builds, with a declared maxLength of
	// 1024.
	@CommandField(name = "菜单包", codec = ByteArrayCodec.class, maxLength = 1024, index = 2)
	private byte[] menuPayload;

	// This field and the two after it are copied straight from the constructor arguments and are
	// never derived here.
	@CommandField(name = "MAC密钥索引", codec = IntCodec.class, maxLength = 1, index = 3, fixedLength = 1)
	private int macIndex;

	@CommandField(name = "mac分散随机数", codec = ByteArrayCodec.class, maxLength = 8, index = 4)
	private byte[] random;

	@CommandField(name = "菜单mac", codec = ByteArrayCodec.class, index = 5, maxLength = 8)
	private byte[] mac;

	// Holds the non-root nodes in depth-first order, which is also the order of their records in
	// the payload.
	private List<LoadMenuNode> container = new ArrayList<LoadMenuNode>();
	// Maps each collected menu's eCode to its Menu. If two menus share an eCode, the map keeps
	// only the one visited later, but both still appear in the payload.
	private HashMap<String, Menu> menucontext = new HashMap<String, Menu>();

	// timeunit.toSeconds truncates, so 1500 ms becomes a timeout of 1 second and 999 ms becomes 0.
	public LoadMenuRequest(MenuRoot rootmenu, int macIndex, byte[] random, byte[] mac, long timeout, TimeUnit timeunit) {
		// The root gets a null level, so its children build their levels from an empty prefix.
		collectMenus(new LoadMenuNode(null, rootmenu));
		this.timeout = (int) timeunit.toSeconds(timeout);
		// This must run after collectMenus, because container is empty before that call.
		this.menuNum = container.size();
		this.menuPayload = serializeMenu();
		this.macIndex = macIndex;
		this.random = random;
		this.mac = mac;
	}

	// Level strings are the parent's level with the child's zero-based position appended. The
	// root's children get "0", "1" and so on, and the third child of menu "1" gets "12".
	private void collectMenus(LoadMenuNode menuRef) {

		// 递归收集菜单项
		if (!LoadMenuNode.getMenu(menuRef).isRoot()) {
			// 非root菜单,则添加入待发送菜单列表
			container.add(menuRef);
			// The map key is the eCode as the Menu holds it, without the zero padding that the
			// payload adds.
			menucontext.put(LoadMenuNode.getMenu(menuRef).getECode(), LoadMenuNode.getMenu(menuRef));
		}
		if (LoadMenuNode.hasChild(menuRef)) {
			// The count starts at zero here, whereas ShowMenuRequest numbers children from 1.
			int sequence = 0;
			for (Menu child : LoadMenuNode.getMenu(menuRef).getSubMenu()) {
				// A null level only occurs on the root's wrapper, and it is treated as an empty
				// prefix.
				String sublevel = (LoadMenuNode.getLevel(menuRef) == null ? "" : LoadMenuNode.getLevel(menuRef)) + sequence;
				collectMenus(new LoadMenuNode(sublevel, child));
				sequence++;
			}
		}
	}

	// Each record has four parts: the level padded on the left to four digits and BCD-encoded, one
	// child-flag byte, the label length through intToBCD with 4 digits, and then the GBK label. It
	// ends with the eCode padded on the left to five characters. Any problem aborts the whole
	// request with a DeviceRTException.
	private byte[] serializeMenu() {
		ByteArrayOutputStream os = null;
		try {
			os = new ByteArrayOutputStream();
			for (LoadMenuNode node : container) {
				// Left padding turns level "12" into "0012" before the BCD conversion.
				os.write(ISOUtils.str2bcd(ISOUtils.padleft(LoadMenuNode.getLevel(node), 4, '0'), true));
				// write(int) emits only the low byte, so this adds exactly one byte, 0x01 or 0x00.
				os.write(LoadMenuNode.hasChild(node) ? HASCHILD : HASNOCHILD);
				byte[] gbklabel;
				try {
					gbklabel = LoadMenuNode.getMenuName(node).getBytes("GBK");
				} catch (UnsupportedEncodingException e) {
					// Error code -100 is kept only for a runtime that lacks the GBK charset.
					throw new DeviceRTException(-100, "not support GBK?", e);
				}
				// The limit counts bytes, not characters. For example, 11 Chinese characters at
				// two GBK bytes each give 22 bytes and fail with -105.
				if (gbklabel.length > 20) {
					throw new DeviceRTException(-105, "conotent length should be below to 20!" + gbklabel.length);
				}
				os.write(ISOUtils.intToBCD(gbklabel.length, 4, true));
				os.write(gbklabel);
				// An eCode longer than five characters fails with -105. A shorter one such as "12"
				// is written as "00012", using the platform default charset.
				if (LoadMenuNode.getECode(node).length() > 5) {
					throw new DeviceRTException(-105, "eCode length be below to 5!" + LoadMenuNode.getECode(node).length());
				}
				os.write(ISOUtils.padleft(LoadMenuNode.getECode(node), 5, '0').getBytes());
			}

			return os.toByteArray();
		} catch (DeviceRTException e) {
			throw e;
		} catch (Exception e) {
			// Any other failure, including a NullPointerException from a null name or eCode,
			// becomes a -105 error.
			throw new DeviceRTException(-105, "failed to serialze menu!", e);
		} finally {
			// Closing a ByteArrayOutputStream has no effect on data already taken from it, and an
			// IOException from close is ignored.
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
				}
			}
		}
	}

	// Returns a shallow HashMap clone, so callers can add or remove keys without touching this
	// request's map. The Menu objects themselves are shared.
	public Map<String, Menu> getMenuContext() {
		return (Map<String, Menu>) menucontext.clone();
	}

	// Pairs LoadMenuResult with the four one-byte codes listed, and the response uses it to decode
	// the result byte.
	public static class LoadMenuResultType extends AbstractEnumCodec {
		public LoadMenuResultType() {
			super(LoadMenuResult.class, new byte[][] { { (byte) 0x00 }, { (byte) 0xff }, { (byte) 0xfe },
					{ (byte) 0xfd } });
		}
	}

	@ResponseEntity
	public static class LoadMenuResponse extends AbstractResponse {

		/**
		 * This is the only declared field of the reply, decoded through LoadMenuResultType.
		 */
		@CommandField(name = "菜单下载结果", codec = LoadMenuResultType.class, maxLength = 1, index = 1, fixedLength = 1)
		private LoadMenuResult loadResult;

		public LoadMenuResult getLoadResult() {
			return loadResult;
		}
	}

	// Records a menu's level, name, eCode and child flag once, when the node is built. The static
	// accessors take the node as an argument instead of being called on it.
	public static class LoadMenuNode {

		private String level;
		private Menu menu;
		private String menuName;
		private String eCode;

		/** 0,无子菜单;1,有子菜单 */
		private boolean hasChild;

		/**
		 * Name and eCode are copied here, so serializeMenu uses the values from collection time.
		 * hasChild is simply the negation of isLeaf.
		 */
		public LoadMenuNode(String level, Menu menu) {
			this.level = level;
			this.menu = menu;
			this.menuName = menu.getMenuName();
			this.eCode = menu.getECode();
			this.hasChild = !menu.isLeaf();
		}

		public static String getLevel(LoadMenuNode self) {
			return self.level;
		}

		public static boolean hasChild(LoadMenuNode self) {
			return self.hasChild;
		}

		public static String getMenuName(LoadMenuNode self) {
			return self.menuName;
		}

		public static String getECode(LoadMenuNode self) {
			return self.eCode;
		}

		public static Menu getMenu(LoadMenuNode self) {
			return self.menu;
		}

		@Override
		public String toString() {
			return "menuref:[level:" + level + "," + "menu:" + menu + "]";
		}
	}

}
