/*
 * Flattens a menu tree into the byte package of the menu display command, sent with a timeout and
 * an entry count. The constructor runs collectNodes to fill the node list and the ECode map, then
 * sets the count and calls serialize, which reads that list. The response carries a key code and a
 * five-character code, and getMenuContext gives the ECode-keyed map of the menus that were sent.
 */
package com.newland.lcd.command;

import com.newland.device.impl.codec.ByteArrayCodec;
import com.newland.device.impl.codec.IntegerType;
import com.newland.device.impl.codec.StringType;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.module.common.lcd.menu.Menu;
import com.newland.mtype.module.common.lcd.menu.MenuRoot;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.meta.CommandDefinition;
import com.newland.mtypex.meta.CommandResponse;
import com.newland.mtypex.meta.FieldDefinition;
import com.newland.mtypex.meta.ResponseDefinition;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 显示菜单
 * 
 *
 */
@CommandDefinition(cmd = { (byte) 0xA1, 0x0F }, rspClass = MenuShowCommand.MenuShowResponse.class)
public class MenuShowCommand extends AbstractCommand {
	/**
	 * 菜单显示返回结果
	 * 
	 *
	 */
	@ResponseDefinition
	public static class MenuShowResponse extends CommandResponse {
		/**
		 * 返回按键：0x1b表示用户取消，0xfc表示超时
		 */
		private static final int KEY_CANCEL = 0x1b;
		private static final int KEY_TIMEOUT = 0xfc;

		@FieldDefinition(index = 1, desc = "返回的处理码", length = 5, fixLength = 5, clazz = StringType.class)
		private String eCode;

		@FieldDefinition(index = 0, desc = "返回按键", length = 1, fixLength = 1, clazz = IntegerType.class)
		private int keycode;

		public MenuShowResponse() {
			super();
		}
		
		public boolean isCancel(){
			return keycode == KEY_CANCEL;
		}
		
		public boolean isTimeout(){
			return keycode== KEY_TIMEOUT;
		}
		public String getECode() {
			return eCode;
		}

	}
	private static final int HASCHILD = 0x01;

	private static final int HASNOCHILD = 0x00;

	// Holds the collected menus in pre-order, root excluded: a parent, then all its descendants,
	// then its next sibling.
	private List<MenuTreeNode> container = new ArrayList<MenuTreeNode>();

	@FieldDefinition(index = 0, desc = "超时时间", length = 1, fixLength = 1, clazz = IntegerType.class)
	private int timeout;

	@FieldDefinition(index = 1, desc = "菜单个数", length = 1, fixLength = 1, clazz = IntegerType.class)
	private int menuNum;
	
	// Maps each collected ECode to its Menu. A repeated ECode keeps only the menu visited last.
	private HashMap<String, Menu> menucontext = new HashMap<String, Menu>();

	@FieldDefinition(index = 2, desc = "菜单包", length = 1024, clazz = ByteArrayCodec.class)
	private byte[] menuPayload;

	/**
	 * 显示图形界面
	 * 
	 * @param menuRoot
	 *            菜单树，只需要提供第一级即可，其余将递归查找
	 * @param timeout
	 *            超时时间
	 * @param timeUnit
	 *            超时时间单位
	 */
	public MenuShowCommand(MenuRoot menuRoot,long timeout, TimeUnit timeUnit) {
		super();
		collectNodes(new MenuTreeNode(null, menuRoot));
		// Truncates to whole seconds before the int cast: 90 seconds stays 90, but 999
		// milliseconds gives 0.
		this.timeout = (int) timeUnit.toSeconds(timeout);
		// Set after collectNodes because the list is empty before the walk. serialize below
		// depends on the same list.
		this.menuNum = container.size();
		this.menuPayload = serialize();
	}

	// Records the node unless it is the root, then recurses into the sub menus in list order,
	// numbering them from 1 after the parent's level. For the root, the null level acts as an
	// empty prefix, so its third child's second child gets "32".
	private void collectNodes(MenuTreeNode menuRef) {
		if (!MenuTreeNode.getMenu(menuRef).isRoot()) {
			container.add(menuRef);
			menucontext.put(MenuTreeNode.getMenu(menuRef).getECode(), MenuTreeNode.getMenu(menuRef));
		}
		if (MenuTreeNode.hasChild(menuRef)) {
			int i = 1;
			for (Menu menu : MenuTreeNode.getMenu(menuRef).getSubMenu()) {
				String level = 
						(MenuTreeNode.getLevel(menuRef) == null ? "" : MenuTreeNode.getLevel(menuRef))
						+ (i);
				collectNodes(new MenuTreeNode(level, menu));
				i++;
			}
		}
	}

	// Writes one entry per collected node, back to back: level, child flag byte, name length from
	// intToBCD, GBK name bytes, then the ECode.
	private byte[] serialize() {
		ByteArrayOutputStream bos = null;
		try {
			bos = new ByteArrayOutputStream();
			for (MenuTreeNode menuRef : container) {
				// 菜单编号
				bos.write(ISOUtils.str2bcd(ISOUtils.padright(MenuTreeNode.getLevel(menuRef), 4, '0'), true));
				// 是否有下级菜单
				bos.write(MenuTreeNode.hasChild(menuRef) ? HASCHILD : HASNOCHILD);
				// 菜单内容
				byte[] mContend;
				try {
					mContend = MenuTreeNode.getMenuName(menuRef).getBytes(
							"GBK");
				} catch (UnsupportedEncodingException e) {
					throw new DeviceRTException(
							-100,
							"not support GBK?", e);
				}
				// The limit counts GBK bytes: ten Chinese characters take 20 bytes and pass, while
				// eleven throw -105.
				if (mContend.length > 20) {
					throw new DeviceRTException(-105, "conotent length should be below to 20!"+mContend.length);
				}
				// 内容长度（BCD编码），最大20字节
				bos.write(ISOUtils.intToBCD(mContend.length,
						4, true));
				bos.write(mContend);
				// 菜单ECode，左补'0'至5个字节
				if(MenuTreeNode.getECode(menuRef).length()>5){
					throw new DeviceRTException(-105, "eCode length be below to 5!"+MenuTreeNode.getECode(menuRef).length());
				}
				// Left-padded to five characters, so "7" becomes "00007". A longer ECode has
				// already been rejected just above.
				bos.write(ISOUtils.padleft(
						MenuTreeNode.getECode(menuRef), 5, '0').getBytes());
			}
			return bos.toByteArray();
		} catch (DeviceRTException e) {
			throw e;
		} catch (Exception e) {
			throw new DeviceRTException(-105, "failed to serialze menu!", e);
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException ignore) {
				}
			}
		}

	}
	
	/**
	 * 获取以ECode为键的菜单映射副本
	 */
	public Map<String, Menu> getMenuContext(){
		// This is a shallow copy: the caller can change the map itself, but the Menu values are
		// the same objects.
		return (Map<String, Menu>) menucontext.clone();
	}

	public static class MenuTreeNode {

		private String level;

		private Menu menu;

		private String menuName;

		private String eCode;

		private boolean hasChild;

		/**
		 * Takes the name, the ECode and whether the menu is not a leaf at construction, so the
		 * node reflects the Menu as it was when collected.
		 */
		public MenuTreeNode(String level, Menu menu) {
			this.level = level;
			this.menu = menu;
			this.menuName = menu.getMenuName();
			this.eCode = menu.getECode();
			this.hasChild = !menu.isLeaf();
		}

		public static String getLevel(MenuTreeNode menuNode) {
			return menuNode.level;
		}

		public static boolean hasChild(MenuTreeNode menuNode) {
			return menuNode.hasChild;
		}

		public static String getMenuName(MenuTreeNode menuNode) {
			return menuNode.menuName;
		}

		public static String getECode(MenuTreeNode menuNode) {
			return menuNode.eCode;
		}

		public static Menu getMenu(MenuTreeNode menuNode) {
			return menuNode.menu;
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("menuref:").append("[");
			sb.append("level:").append(MenuTreeNode.getLevel(this) + ",");
			sb.append("menu:").append(MenuTreeNode.getMenu(this) + "]");
			return sb.toString();
		}

	}
}
