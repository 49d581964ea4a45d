/*
 * Flattens a menu tree into a byte package and sends it, together with a MAC key index, random
 * bytes and a MAC, in the menu download command. The constructor first walks the tree with
 * collectNodes, which fills both the node list and the ECode map. It then takes the count from
 * that list and builds the payload with serialize, so this order of calls must be kept. MenuNode
 * holds a snapshot of each menu and its level string, and the response reports one LoadMenuResult
 * byte.
 */
package com.newland.lcd.command;

import com.newland.device.impl.codec.ByteArrayCodec;
import com.newland.device.impl.codec.IntegerType;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.module.common.lcd.LoadMenuResult;
import com.newland.mtype.module.common.lcd.menu.Menu;
import com.newland.mtype.module.common.lcd.menu.MenuRoot;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.converter.EnumConverter;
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
 * 下载菜单配置（带MAC）
 * 
 *
 */
@CommandDefinition(cmd = { (byte) 0xA1, (byte) 0x10 }, rspClass = MenuDownload.MenuDownloadResponse.class  )
public class MenuDownload extends AbstractCommand {
	/**
	 * 菜单下载返回结果
	 * 
	 *
	 */
	@ResponseDefinition
	public static class MenuDownloadResponse extends CommandResponse {
		@FieldDefinition(index = 1, desc = "菜单下载结果", length = 1, fixLength = 1, clazz = LoadMenuResultConverter.class)
		private LoadMenuResult loadResult;

		public MenuDownloadResponse() {
			super();
		}

		public LoadMenuResult getLoadResult() {
			return loadResult;
		}
	}
	private static final int HASCHILD = 0x01;

	private static final int HASNOCHILD = 0x00;

	// Holds the menus in depth-first order, with each parent before its children and the root left
	// out. serialize writes entries in this order, and menuNum is this list's size.
	private List<MenuNode> container = new ArrayList<MenuNode>();

	@FieldDefinition(index = 0, desc = "超时时间", length = 1, fixLength = 1, clazz = IntegerType.class)
	private int timeout;

	@FieldDefinition(index = 1, desc = "菜单个数", length = 1, fixLength = 1, clazz = IntegerType.class)
	private int menuNum;
	
	// Maps the ECode of every collected node to its Menu. When two menus share an ECode, the one
	// visited later replaces the earlier.
	private HashMap<String, Menu> menucontext = new HashMap<String, Menu>();

	@FieldDefinition(index = 2, desc = "菜单包", length = 1024, clazz = ByteArrayCodec.class)
	private byte[] menuPayload;

	

	@FieldDefinition(index = 3, desc = "MAC密钥索引", length = 1, fixLength = 1, clazz = IntegerType.class)
	private int macIndex;

	@FieldDefinition(index = 4, desc = "mac分散随机数", length = 8, clazz = ByteArrayCodec.class)
	private byte[] random;

	@FieldDefinition(index = 5, desc = "菜单mac", length = 8, clazz = ByteArrayCodec.class)
	private byte[] mac;

	/**
	 * 菜单下载
	 * 
	 * @param menuRoot
	 *            菜单树，只需要提供第一级即可，其余将递归查找
	 * @param timeout
	 *            超时时间
	 * @param timeUnit
	 *            超时时间单位
	 */
	public MenuDownload(MenuRoot menuRoot, int macIndex, byte[] random, byte[] mac,
			long timeout, TimeUnit timeUnit) {
		super();
		collectNodes(new MenuNode(null, menuRoot));
		// toSeconds truncates, so 1500 milliseconds becomes 1 and anything under a second becomes
		// 0.
		this.timeout = (int) timeUnit.toSeconds(timeout);
		// Must come after collectNodes, because the list is empty until the walk has run.
		// serialize, on the next line, reads the same filled list.
		this.menuNum = container.size();
		this.menuPayload = serialize();
		this.macIndex = macIndex;
		this.random = random;
		this.mac = mac;
	}

	// Adds the node unless its menu is the root, then recurses into each sub menu in list order.
	// The list therefore comes out as a parent, its whole subtree, then the next sibling.
	private void collectNodes(MenuNode menuRef) {
		if (!MenuNode.getMenu(menuRef).isRoot()) {
			container.add(menuRef);
			menucontext.put(MenuNode.getMenu(menuRef).getECode(), MenuNode.getMenu(menuRef));
		}
		if (MenuNode.hasChild(menuRef)) {
			// Numbering here starts at 1, so a first-level child gets level "1" and its first
			// child "11", as in the show command.
			int i = 1;
			for (Menu menu : MenuNode.getMenu(menuRef).getSubMenu()) {
				String level = 
						(MenuNode.getLevel(menuRef) == null ? "" : MenuNode.getLevel(menuRef))
						+ (i);
				collectNodes(new MenuNode(level, menu));
				i++;
			}
		}
	}

	// Each entry is written back to back with no separator: the level left-padded to four
	// characters and passed to str2bcd, one child flag byte, the name length from intToBCD, the
	// GBK name bytes, and the ECode padded to five characters.
	private byte[] serialize() {
		ByteArrayOutputStream bos = null;
		try {
			bos = new ByteArrayOutputStream();
			for (MenuNode menuRef : container) {
				// 菜单编号
				bos.write(ISOUtils.str2bcd(ISOUtils.padleft(MenuNode.getLevel(menuRef), 4, '0'), true));
				// 是否有下级菜单
				bos.write(MenuNode.hasChild(menuRef) ? HASCHILD : HASNOCHILD);
				// 菜单内容
				byte[] mContend;
								
				try {
					mContend = MenuNode.getMenuName(menuRef).getBytes(
							"GBK");
				} catch (UnsupportedEncodingException e) {
					throw new DeviceRTException(
							-100,
							"not support GBK?", e);
				}
				// The limit is on encoded bytes, not characters. GBK takes two bytes per Chinese
				// character, so "设置" is 4 bytes and passes, while eleven such characters exceed 20
				// and throw.
				if (mContend.length > 20) {
					throw new DeviceRTException(-105, "conotent length should be below to 20!"+mContend.length);
				}
				// 内容长度（BCD编码），最大20字节
				bos.write(ISOUtils.intToBCD(mContend.length,
						4, true));
				bos.write(mContend);
				// 菜单ECode，左补'0'至5个字节
				if(MenuNode.getECode(menuRef).length()>5){
					throw new DeviceRTException(-105, "eCode length be below to 5!"+MenuNode.getECode(menuRef).length());
				}
				// For example, ECode "12" becomes "00012". getBytes here uses the platform default
				// charset.
				bos.write(ISOUtils.padleft(
						MenuNode.getECode(menuRef), 5, '0').getBytes());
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
		// HashMap.clone is shallow: callers may add or remove keys without touching this command,
		// but the Menu objects are shared.
		return (Map<String, Menu>) menucontext.clone();
	}

	/**
	 * @see LoadMenuResult
	 */
	public static class LoadMenuResultConverter extends EnumConverter {

		/**
		 * Passes LoadMenuResult with four one-byte codes in the listed order: 0, 0xff, 0xfe and
		 * 0xfd.
		 */
		public LoadMenuResultConverter() {
			super(LoadMenuResult.class, new byte[][] { new byte[] { 0 },
					new byte[] { (byte) 0xff }, new byte[] { (byte) 0xfe },
					new byte[] { (byte) 0xfd } });
		}

	}
	
	public static class MenuNode{
		
		private String level; 
		
		private Menu menu ;
		
		private String menuName;
		
		private String eCode;
		
		private boolean hasChild;
		
		/**
		 * Copies the name, the ECode and the not-a-leaf flag once. A later reassignment inside the
		 * Menu does not reach a node already built, and a null menu throws here.
		 */
		public MenuNode(String level, Menu menu){
			this.level = level;
			this.menu = menu;
			this.menuName = menu.getMenuName();
			this.eCode = menu.getECode();
			this.hasChild = !menu.isLeaf();
		}

		public static String getLevel(MenuNode menuNode) {
			return menuNode.level;
		}

		public static boolean hasChild(MenuNode menuNode) {
			return menuNode.hasChild;
		}

		public static String getMenuName(MenuNode menuNode) {
			return menuNode.menuName;
		}

		public static String getECode(MenuNode menuNode) {
			return menuNode.eCode;
		}
		
		public static Menu getMenu(MenuNode menuNode){
			return menuNode.menu;
		}
		
		@Override
		public String toString(){
			StringBuilder sb = new StringBuilder();
			sb.append("menuref:").append("[");
			sb.append("level:").append(MenuNode.getLevel(this)+",");
			sb.append("menu:")
			  .append(
					  MenuNode.getMenu(this) +"]");
			return sb.toString();
		}
		
	}

}
