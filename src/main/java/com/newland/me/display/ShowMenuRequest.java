/*
 * Flattens a menu tree into the show-menu command (code bytes -95 and 15), carrying a timeout, an
 * entry count and the record payload. As in LoadMenuRequest, the constructor must call
 * collectMenus before serializeMenu, because both menuNum and the payload come from the list that
 * collectMenus fills. Unlike LoadMenuRequest, it sends no MAC fields, numbers children from 1 and
 * pads levels on the right. The reply gives back a key code and a five-character eCode, which
 * getMenuContext can map back to a Menu.
 */
package com.newland.me.display;

import com.newland.me.instruction.codec.ByteArrayCodec;
import com.newland.me.instruction.codec.IntCodec;
import com.newland.me.instruction.codec.StringCodec;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.module.common.lcd.menu.Menu;
import com.newland.mtype.module.common.lcd.menu.MenuRoot;
import com.newland.mtype.util.ISOUtils;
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

@CommandEntity(code = {(byte) -95, 15}, responseClass = ShowMenuRequest.ShowMenuResponse.class)
//+显示菜单(0x0F)
public class ShowMenuRequest extends AbstractRequest {

	// These become the single child-flag byte in each record.
	private static final int HASNOCHILD = 0;
	private static final int HASCHILD = 1;

	// Whole seconds, truncated by toSeconds, written as one byte.
	@CommandField(name = "超时时间", codec = IntCodec.class, maxLength = 1, index = 0, fixedLength = 1)
	private int timeout;

	// 1 菜单个数 1
	@CommandField(name = "菜单个数", codec = IntCodec.class, maxLength = 1, index = 1, fixedLength = 1)
	private int menuNum;
	// 2 菜单包
	@CommandField(name = "菜单包", codec = ByteArrayCodec.class, maxLength = 1024, index = 2)
	private byte[] menuPayload;

	// Holds the non-root nodes in depth-first order, which sets the record order and therefore
	// menuNum.
	private List<ShowMenuNode> container = new ArrayList<ShowMenuNode>();
	// Maps each unpadded eCode to its Menu; when eCodes repeat, the menu visited later replaces
	// the earlier one.
	private HashMap<String, Menu> menucontext = new HashMap<String, Menu>();

	public ShowMenuRequest(MenuRoot rootmenu, long timeout, TimeUnit timeunit) {
		// The root is wrapped with a null level, so its children start from an empty prefix.
		collectMenus(new ShowMenuNode(null, rootmenu));
		this.timeout = (int) timeunit.toSeconds(timeout);
		this.menuNum = container.size();
		this.menuPayload = serializeMenu();
	}

	private void collectMenus(ShowMenuNode menuRef) {

		// 递归收集菜单项
		if (!ShowMenuNode.getMenu(menuRef).isRoot()) {
			// 非root菜单,则添加入待发送菜单列表
			container.add(menuRef);
			menucontext.put(ShowMenuNode.getMenu(menuRef).getECode(), ShowMenuNode.getMenu(menuRef));
		}
		if (ShowMenuNode.hasChild(menuRef)) {
			// Numbering starts at 1: the root's children get "1", "2" and so on, and the third
			// child of menu "2" gets "23".
			int sequence = 1;
			for (Menu child : ShowMenuNode.getMenu(menuRef).getSubMenu()) {
				String sublevel = (ShowMenuNode.getLevel(menuRef) == null ? "" : ShowMenuNode.getLevel(menuRef)) + sequence;
				collectMenus(new ShowMenuNode(sublevel, child));
				sequence++;
			}
		}
	}

	// Uses the same record layout as LoadMenuRequest, except that the level is padded on the
	// right, so "23" becomes "2300" before the BCD conversion.
	private byte[] serializeMenu() {
		ByteArrayOutputStream os = null;
		try {
			os = new ByteArrayOutputStream();
			for (ShowMenuNode node : container) {
				// 索引
				os.write(ISOUtils.str2bcd(ISOUtils.padright(ShowMenuNode.getLevel(node), 4, '0'), true));
				// 是否有子菜单
				os.write(ShowMenuNode.hasChild(node) ? HASCHILD : HASNOCHILD);
				byte[] gbklabel;
				try {
					gbklabel = ShowMenuNode.getMenuName(node).getBytes("GBK");
				} catch (UnsupportedEncodingException e) {
					throw new DeviceRTException(-100, "not support GBK?", e);
				}
				// The limit is counted in GBK bytes, so 11 Chinese characters (22 bytes) fail with
				// -105.
				if (gbklabel.length > 20) {
					throw new DeviceRTException(-105, "conotent length should be below to 20!" + gbklabel.length);
				}
				os.write(ISOUtils.intToBCD(gbklabel.length, 4, true));
				os.write(gbklabel);
				if (ShowMenuNode.getECode(node).length() > 5) {
					throw new DeviceRTException(-105, "eCode length be below to 5!" + ShowMenuNode.getECode(node).length());
				}
				// A short eCode such as "7" is sent as "00007".
				os.write(ISOUtils.padleft(ShowMenuNode.getECode(node), 5, '0').getBytes());
			}

			return os.toByteArray();
		} catch (DeviceRTException e) {
			// This keeps the specific -100 and -105 errors from being rewrapped by the generic
			// catch below.
			throw e;
		} catch (Exception e) {
			throw new DeviceRTException(-105, "failed to serialze menu!", e);
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
				}
			}
		}
	}

	// Returns a shallow copy whose keys are the unpadded eCodes, while the payload carries them
	// left-padded to five characters.
	public Map<String, Menu> getMenuContext() {
		return (Map<String, Menu>) menucontext.clone();
	}

	// Stores a snapshot of a menu's level, name, eCode and child flag, taken when the node is
	// built.
	public static class ShowMenuNode {

		private String level;
		private Menu menu;
		private String menuName;
		private String eCode;

		/** 0,无子菜单;1,有子菜单 */
		private boolean hasChild;

		public ShowMenuNode(String level, Menu menu) {
			this.level = level;
			this.menu = menu;
			this.menuName = menu.getMenuName();
			this.eCode = menu.getECode();
			// A node counts as having children exactly when isLeaf returns false.
			this.hasChild = !menu.isLeaf();
		}

		public static String getLevel(ShowMenuNode self) {
			return self.level;
		}

		public static boolean hasChild(ShowMenuNode self) {
			return self.hasChild;
		}

		public static String getMenuName(ShowMenuNode self) {
			return self.menuName;
		}

		public static String getECode(ShowMenuNode self) {
			return self.eCode;
		}

		public static Menu getMenu(ShowMenuNode self) {
			return self.menu;
		}

		@Override
		public String toString() {
			return "menuref:[level:" + level + "," + "menu:" + menu + "]";
		}
	}

	@ResponseEntity
	public static class ShowMenuResponse extends AbstractResponse {

		/**
		 * keycode is compared with this value and with the one below. Any other key value makes
		 * both isCancel and isTimeout return false.
		 */
		private static final int KEY_CANCEL = 0x1b;
		private static final int KEY_TIMEOUT = 0xfc;

		@CommandField(name = "返回按键", codec = IntCodec.class, maxLength = 1, index = 0, fixedLength = 1)
		private int keycode;

		/**
		 * A fixed five-character code is read from index 1, right after the one-byte key.
		 */
		@CommandField(name = "返回的处理码", codec = StringCodec.class, index = 1, maxLength = 5, fixedLength = 5)
		private String eCode;

		public boolean isCancel() {
			return keycode == KEY_CANCEL;
		}

		public boolean isTimeout() {
			return keycode == KEY_TIMEOUT;
		}

		public String getECode() {
			return eCode;
		}
	}

}
