package com.newland.mtype.module.common.lcd.menu;

import java.util.ArrayList;
import java.util.List;

/** An entry of an LCD menu tree; the entry code (eCode) is what the device reports when it is chosen. */
public class Menu {

    private final String eCode;
    private final String menuName;
    private final List<Menu> subMenu = new ArrayList<Menu>();

    public Menu(String eCode, String menuName) {
        this.eCode = eCode;
        this.menuName = menuName;
    }

    public Menu addSubMenu(Menu menu) {
        subMenu.add(menu);
        return this;
    }

    public String getECode() {
        return eCode;
    }

    public String getMenuName() {
        return menuName;
    }

    public List<Menu> getSubMenu() {
        return subMenu;
    }

    public boolean isLeaf() {
        return subMenu.isEmpty();
    }

    public boolean isRoot() {
        return false;
    }
}
