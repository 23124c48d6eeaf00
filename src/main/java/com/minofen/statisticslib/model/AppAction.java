/*
 * Page event record with no fields or methods of its own beyond those inherited from PageAction.
 */
package com.minofen.statisticslib.model;

public class AppAction extends PageAction {
}
