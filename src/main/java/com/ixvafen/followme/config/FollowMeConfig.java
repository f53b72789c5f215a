/*
 * Config data saved under the name followme, holding four client-category settings. Only
 * showPopupMessages appears in the config screen. The other three are excluded from the screen, so
 * they keep these defaults unless set elsewhere.
 */
package com.ixvafen.followme.config;

import me.shedaniel.autoconfig.ConfigData;
import me.shedaniel.autoconfig.annotation.Config;
import me.shedaniel.autoconfig.annotation.ConfigEntry;

@Config(name = "followme")
public class FollowMeConfig implements ConfigData {
    @ConfigEntry.Category("client")
    @ConfigEntry.Gui.Tooltip
    public boolean showPopupMessages = true;

    @ConfigEntry.Category("client")
    @ConfigEntry.Gui.Excluded
    public boolean enableBattleDetector = true;

    @ConfigEntry.Category("client")
    @ConfigEntry.Gui.Excluded
    public int friendshipPerSteps = 12;

    @ConfigEntry.Category("client")
    @ConfigEntry.Gui.Excluded
    public int stepsForFriendship = 400;
}
