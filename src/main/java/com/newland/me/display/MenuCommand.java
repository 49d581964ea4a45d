/*
 * Downloads a menu tree to the device. The constructor walks a MenuRoot depth-first with addMenu,
 * collecting each non-root node both in a list and in a map keyed by eCode. menuNum and
 * menuPayload are then read from that list, so addMenu must run first. Each serialized entry holds
 * a BCD level, a child-flag byte, a BCD name length, the GBK name bytes and a zero-padded
 * five-character eCode.
 */
package com.newland.me.display;

import com.newland.me.protocol.codec.ByteArrayCodec;
import com.newland.me.protocol.codec.IntCodec;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.module.common.lcd.LoadMenuResult;
import com.newland.mtype.module.common.lcd.menu.Menu;
import com.newland.mtype.module.common.lcd.menu.MenuRoot;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.adapter.EnumAdapter;
import com.newland.mtypex.base.AbstractCommand;
import com.newland.mtypex.command.CommandDefinition;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.FieldDefinition;
import com.newland.mtypex.command.ResponseDefinition;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@CommandDefinition(code = { -95, 16 }, response = MenuCommand.MenuLoadResponse.class)
public class MenuCommand extends AbstractCommand {

    private static final int HASCHILD = 1;
    private static final int HASNOCHILD = 0;

    // Snapshots one menu node together with its level string; hasChild is the inverse of
    // Menu.isLeaf. The static accessors take the item as a parameter instead of reading this.
    public static class MenuItem {
        private String level;
        private boolean hasChild;
        private String menuName;
        private String eCode;
        private Menu menu;

        public MenuItem(String level, Menu menu) {
            super();
            this.level = level;
            this.menu = menu;
            this.menuName = menu.getMenuName();
            this.eCode = menu.getECode();
            this.hasChild = !menu.isLeaf();
        }

        public static String getLevel(MenuItem item) {
            return item.level;
        }

        public static boolean hasChild(MenuItem item) {
            return item.hasChild;
        }

        public static String getMenuName(MenuItem item) {
            return item.menuName;
        }

        public static String getECode(MenuItem item) {
            return item.eCode;
        }

        public static Menu getMenu(MenuItem item) {
            return item.menu;
        }

        @Override
        public String toString() {
            StringBuilder b = new StringBuilder("menuref:");
            b.append("[");
            b.append("level:").append(this.level + ",");
            b.append("menu:");
            b.append(menu + "]");
            return b.toString();
        }
    }

    // Holds the non-root items in depth-first order, which is also the order serialize writes
    // them. menucontext maps each eCode to its Menu, so a repeated eCode replaces the earlier
    // entry in the map while both items stay in the list.
    private List<MenuItem> container = new ArrayList<MenuItem>();
    private HashMap<String, Menu> menucontext = new HashMap<String, Menu>();

    @FieldDefinition(description = "", index = 0, maxLength = 1, minLength = 1, codec = IntCodec.class)
    private int timeout;

    @FieldDefinition(description = "", index = 1, maxLength = 1, minLength = 1, codec = IntCodec.class)
    private int menuNum;

    @FieldDefinition(description = "", index = 2, maxLength = 1024, codec = ByteArrayCodec.class)
    private byte[] menuPayload;

    public static class LoadMenuResultAdapter extends EnumAdapter {

        public LoadMenuResultAdapter() {
            super(LoadMenuResult.class, new byte[][] {});
        }
    }

    // ---------------------构造菜单项--------------------------
    public MenuCommand(MenuRoot menuRoot, long timeout, TimeUnit timeunit) {
        // The root gets a null level, so its children start from an empty prefix. menuNum counts
        // only the stored items: a root with three leaf children gives 3.
        addMenu(new MenuItem(null, menuRoot));

        this.timeout = (int) timeunit.toSeconds(timeout);
        this.menuNum = container.size();
        menuPayload = serialize();
    }

    // Flattens the menu tree depth-first; each item's level is its parent's level plus its 1-based position
    private void addMenu(MenuItem item) {
        if (!MenuItem.getMenu(item).isRoot()) {
            container.add(item);
            menucontext.put(MenuItem.getMenu(item).getECode(), MenuItem.getMenu(item));

        }

        if (MenuItem.hasChild(item)) {
            int i = 1;
            for (Menu m : MenuItem.getMenu(item).getSubMenu()) {
                // Example: the root's children get levels 1 and 2, the second child of 2 gets 22,
                // and that node's first child gets 221.
                String level = (MenuItem.getLevel(item) == null ? "" : MenuItem.getLevel(item)) + (i++);
                addMenu(new MenuItem(level, m));
            }
        }
    }

    private byte[] serialize() {
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            for (MenuItem mr : container) {
                // Pads the level on the right with '0' to four digits before BCD packing, two
                // digits per byte, so level 22 is sent as 2200.
                byte[] levelBcd = ISOUtils.str2bcd(ISOUtils.padright(MenuItem.getLevel(mr), 4, '0'), true);
                baos.write(levelBcd);
                baos.write(MenuItem.hasChild(mr) ? HASCHILD : HASNOCHILD); // HASCHILD项
                byte[] subMenuName;

                try {
                    subMenuName = MenuItem.getMenuName(mr).getBytes("GBK");
                } catch (UnsupportedEncodingException e) {
                    throw new DeviceRTException(-100, "not support GBK?", e);
                }
                // The limit counts GBK bytes, not characters. Two Chinese characters make 4 bytes
                // and pass, while eleven make 22 bytes and fail.
                if (subMenuName.length > 20) {
                    throw new DeviceRTException(-105, "conotent length should be below to 20!" + subMenuName.length);
                }
                // content
                byte[] nameLengthBcd = ISOUtils.intToBCD(subMenuName.length, 4, true);
                baos.write(nameLengthBcd);
                baos.write(subMenuName);
                // ecode
                if (MenuItem.getECode(mr).length() > 5) {
                    throw new DeviceRTException(-105, "eCode length be below to 5!" + MenuItem.getECode(mr).length());
                }
                // Left-pads short eCodes with '0' to five characters, so 12 becomes 00012; the
                // check above has already rejected longer ones.
                baos.write(ISOUtils.padleft(MenuItem.getECode(mr), 5, '0').getBytes());
            }
            return baos.toByteArray();
        } catch (DeviceRTException e) {
            throw e;
        } catch (Exception e) {
            throw new DeviceRTException(-105, "failed to serialze menu!", e);
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public Map<String, Menu> getMenuContext() {
        // HashMap.clone is shallow: callers get their own map, but the Menu objects inside it are
        // the ones this command holds.
        return (Map<String, Menu>) menucontext.clone();
    }

    @ResponseDefinition
    public static class MenuLoadResponse extends CommandResponse {

        @FieldDefinition(description = "菜单下载结果", index = 1, maxLength = 1, minLength = 1, codec = LoadMenuResultAdapter.class)
        private LoadMenuResult loadResult;

        public LoadMenuResult getLoadResult() {
            return this.loadResult;
        }

    }
}
