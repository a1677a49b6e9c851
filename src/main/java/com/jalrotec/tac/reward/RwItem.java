/*
 * Mutable holder for one reward's display strings, filled from JSON by RwHistoryFragment and bound
 * by RwHistoryItemAdapter.
 */
package com.jalrotec.tac.reward;

class RwItem {
    String strItemName;
    String strDescription;
    String strLogoUrl;
    String strCost;

    String strDate;
    String strID;
}
