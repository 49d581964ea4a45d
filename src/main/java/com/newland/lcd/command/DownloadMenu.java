/*
 * Turns a MenuRoot tree into one flat payload for the menu download command, sent with a one-byte
 * key timeout and an entry count. The constructor walks the tree depth first through addNode,
 * which fills the ordered node list and an eCode-to-Menu map. serialize then encodes that list as
 * one fixed-layout record per node. getMenuContext hands out a copy of the map so callers can find
 * a Menu by its eCode.
 */
package com.newland.lcd.command;

import com.newland.device.command.codec.ByteArrayCodec;
import com.newland.device.command.codec.IntegerType;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.module.common.lcd.LoadMenuResult;
import com.newland.mtype.module.common.lcd.menu.Menu;
import com.newland.mtype.module.common.lcd.menu.MenuRoot;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.codec.EnumConverter;
import com.newland.mtypex.command.BaseCmd;
import com.newland.mtypex.protocol.BaseResponse;
import com.newland.mtypex.protocol.Command;
import com.newland.mtypex.protocol.SDI;
import com.newland.mtypex.protocol.SRP;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 设置菜单命令
 */
@Command(type = {-95, 0x10}, response = DownloadMenu.DownloadMenuResponse.class)
public class DownloadMenu extends BaseCmd {
    /** 按键超时时间 */
    @SDI(description = "", index = 0, maxlen = 1, minlen = 1, encoder = IntegerType.class)
    private int timeout;

    // Flag byte written after each prefix: HASCHILD for entries that have submenus, HASNOCHILD for
    // leaves.
    private static final int HASCHILD = 0x01;
    private static final int HASNOCHILD = 0x00;
    /** 菜单数量 */
    @SDI(description = "", index = 1, maxlen = 1, minlen = 1, encoder = IntegerType.class)
    private int menuNum;

    /** 菜单有效节点列表（非ROOT第一菜单） */
    private List<MenuNode> container = new ArrayList<MenuNode>();
    /**菜单项上下文*/
    private HashMap<String , Menu> menucontext = new HashMap<String , Menu>();
    /** 菜单树数据报文 */
    @SDI(description = "", index = 2, maxlen = 1024, encoder = ByteArrayCodec.class)
    private byte[] menuPayload;

    /**
     * 下载菜单设置命令构造函数
     */
    public DownloadMenu(MenuRoot menuRoot, long timeout, TimeUnit unit) {
        // 组装菜单树节点为一维的菜单内容
        addNode(new MenuNode(null, menuRoot));
        // 设置其他参数
        this.timeout = (int) unit.toSeconds(timeout);
        // Both menuNum and menuPayload read the container, so addNode must finish first; for a
        // root holding two leaves, menuNum is 2 and the payload holds two records.
        this.menuNum = this.container.size();
        this.menuPayload = serialize();
    }

    // Pre-order walk: a node is recorded before its children, and each child's prefix is its
    // parent's prefix followed by its 1-based position. The root has a null prefix and is never
    // recorded, so its children get "1", "2" and so on, and the second child of "1" gets "12".
    // Every recorded node therefore has a non-null prefix.
    private void addNode(MenuNode node) {
        // 跳过ROOT Menu
        if (!MenuNode.getMenu(node).isRoot()) {
            container.add(node);
            // The map is keyed by eCode, so a later menu with the same eCode replaces the earlier
            // map entry, while both nodes stay in the container.
            menucontext.put(MenuNode.getMenu(node).getECode(),MenuNode.getMenu(node));
        }
        if (MenuNode.hasChild(node)) {
            int index = 1;
            for (Menu child : MenuNode.getMenu(node).getSubMenu()) {
                String prefix = new StringBuilder().append((null == MenuNode.getPrefix(node) ? ""
                    : MenuNode.getPrefix(node))).append(index).toString();
                addNode(new MenuNode(prefix, child));
                index++;
            }
        }
    }

    // Each record is built from five parts. First comes the prefix, right-padded with '0' to four
    // digits and passed through str2bcd, then one flag byte. Next are the GBK name length through
    // intToBCD with four digits and the GBK name bytes. Last is the eCode, left-padded with '0' to
    // five characters. For prefix "12", name "Sale" and eCode "7", the record is "1200", the flag,
    // length 4, the four name bytes and "00007".
    private byte[] serialize() {
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            for (MenuNode node : container) {
                baos.write(ISOUtils.str2bcd(ISOUtils.padright(MenuNode.getPrefix(node), 4, '0'), true));
                baos.write(MenuNode.hasChild(node) ? HASCHILD : HASNOCHILD);
                byte[] menuNameBytes = null;
                try {
                    menuNameBytes = MenuNode.getMenuName(node).getBytes("GBK");
                } catch (UnsupportedEncodingException e) {
                    throw new DeviceRTException(-100, "not support GBK?", e);
                }
                // A name over 20 GBK bytes aborts the whole payload; a Chinese character usually
                // takes two GBK bytes, so ten of them already reach the limit.
                if (menuNameBytes.length > 20) {
                    throw new DeviceRTException(-105,
                        "conotent length should be below to 20!" + menuNameBytes.length);
                }
                baos.write(ISOUtils.intToBCD(menuNameBytes.length, 4, true));
                baos.write(menuNameBytes);
                // An eCode longer than five characters is rejected, because the record reserves
                // exactly five characters for it after left padding.
                if (MenuNode.getECode(node).length() > 5) {
                    throw new DeviceRTException(-105,
                            "eCode length be below to 5!" + MenuNode.getECode(node).length());
                }
                // These bytes use the platform default charset, while the name always uses GBK.
                baos.write(ISOUtils.padleft(MenuNode.getECode(node),5, '0').getBytes());
            }
            return baos.toByteArray();
        } catch (DeviceRTException e1) {
            // A DeviceRTException from the checks above passes through with its own code. Any
            // other failure, such as a null name or eCode, is wrapped with code -105.
            throw e1;
        } catch (Exception e2) {
            throw new DeviceRTException(-105, "failed to serialze menu!", e2);
        } finally {
            if (null != baos) {
                try {
                    baos.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    @SRP
    public static class DownloadMenuResponse extends BaseResponse {
        /** 菜单下载结果 */
        @SDI(description = "\u83dc\u5355\u4e0b\u8f7d\u7ed3\u679c", index = 1, maxlen = 1, minlen = 1, encoder = LoadMenuResultConverter.class)
        private LoadMenuResult loadResult;

        public LoadMenuResult getLoadResult() {
            return loadResult;
        }

    }

    public static class LoadMenuResultConverter extends EnumConverter {
        public LoadMenuResultConverter() {
            super(LoadMenuResult.class, new byte[][]{});
        }
    }

    public static class MenuNode {
        /** 菜单编号 */
        private String prefix;
        /** 是否有子菜单 */
        private boolean hasChild;
        /** 菜单名称 */
        private String menuName;
        /** 菜单ECode */
        private String eCode;
        /** Menu对象 */
        private Menu menu;

        /**
         * Name, eCode and leaf state are copied from the menu here, so serialize does not see
         * later changes to the Menu.
         */
        public MenuNode(String prefix, Menu menu) {
            this.prefix = prefix;
            this.menu = menu;
            this.menuName = menu.getMenuName();
            this.eCode = menu.getECode();
            this.hasChild = !menu.isLeaf();
        }

        public static String getPrefix(MenuNode node) {
            return node.prefix;
        }

        public static boolean hasChild(MenuNode node) {
            return node.hasChild;
        }

        public static String getMenuName(MenuNode node) {
            return node.menuName;
        }

        public static String getECode(MenuNode node) {
            return node.eCode;
        }

        public static Menu getMenu(MenuNode node) {
            return node.menu;
        }

        @Override
        public String toString(){
            StringBuilder sb = new StringBuilder();
            sb.append("menuref:");
            sb.append("[")
                    .append("level:")
                    .append(prefix)
                    .append(",").append("menu:")
                    .append(menu)
                    .append("]");
            sb.append("");
            return sb.toString();

        }
    }
    // Returns a shallow copy of the eCode map, so callers can add or remove entries without
    // touching this command's own map.
    public Map<String, Menu> getMenuContext() {
        return (Map<String, Menu>) menucontext.clone();
    }
}
