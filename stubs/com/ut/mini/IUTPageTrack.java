/*
 * Stand-in for the UT SDK's page-track interface: pages give their name, properties and referring page.
 */
package com.ut.mini;

import java.util.Map;

public interface IUTPageTrack {

    String getPageName();

    Map<String, String> getPageProperties();

    String getReferPage();
}
