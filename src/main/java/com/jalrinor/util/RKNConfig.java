package com.jalrinor.util;

public class RKNConfig
{
    
     // Event intervals (ticks, 20 per second)
    public static final int BLOCK_BAN_INTERVAL = 600; // 30 sec×20 ticks = 600
    /**
     * 5 min × 60 s × 20 ticks = 6000.
     */
    public static final int TOOL_BAN_INTERVAL = 6000; // 5 min
    public static final int INSPECTOR_INTERVAL = 12000; // 10 min
    public static final int CHAT_REMINDER_INTERVAL = 12000; // 10 min
    public static final int DATA_LEAK_INTERVAL = 12000; // 10 min
    /**
     * 15 min × 60 s × 20 ticks = 18000; APPROVED_INTERVAL uses the same value.
     */
    public static final int SOVEREIGN_INTERVAL = 18000; // 15 min
    public static final int APPROVED_INTERVAL = 18000; // 15 min
    /**
     * 8 min × 60 s × 20 ticks = 9600.
     */
    public static final int MAX_EVENT_INTERVAL = 9600; // 8 min
    /**
     * 12000 ticks = 10 min, the same as the inspector, chat and data leak intervals.
     */
    public static final int GOV_ORDER_INTERVAL = 12000;

    // Block removal radius (blocks)
    public static final int BLOCK_REMOVAL_RADIUS = 128;

    // Inspector detection radius (blocks)
    public static final int INSPECTOR_DETECTION_RADIUS = 64;

    // Sovereign Dome radius (blocks)
    public static final int SOVEREIGN_DOME_RADIUS = 20;

    // RKN Approved glow radius (blocks)
    public static final int APPROVED_GLOW_RADIUS = 64;

    // Starting Samosval coins
    public static final int STARTING_MONEY = 100;


    // VPN inventory size (player starts with this many VPNs)
    public static final int STARTING_VPN_COUNT = 5;

    // Blocks placed → XP penalty per block
    public static final int BLOCK_PLACE_PENALTY_XP = 2;

    // Tool use → XP penalty per use
    public static final int TOOL_USE_PENALTY_XP = 1;

    // Inspector kill → XP penalty
    public static final int INSPECTOR_KILL_PENALTY_XP = 10;

    // Deport threshold and deport distance range (blocks)
    public static final int DEPORT_THRESHOLD = 10;
    /**
     * The deport distance range is 3000 to 5000 blocks; DEPORT_MIN_DISTANCE must stay at or below
     * DEPORT_MAX_DISTANCE.
     */
    public static final int DEPORT_MIN_DISTANCE = 3000;
    public static final int DEPORT_MAX_DISTANCE = 5000;

    /**
     * With STARTING_MONEY at 100, a player can buy two VPNs at 50 each but cannot afford a Tor at
     * 200.
     */
    public static final int VPN_PRICE = 50;
    public static final int TOR_PRICE = 200;
    public static final int PHONE_PRICE = 30;
    public static final int PROXY_PRICE = 75;
    public static final int COMPLAINT_PRICE = 100;
    public static final int BRIBE_PRICE = 40;
    public static final int PASSPORT_PRICE = 150;
    public static final int GOST_CERT_PRICE = 25;
    public static final int ANTENNA_PRICE = 120;
    public static final int TINFOIL_HAT_PRICE = 60;
    public static final int INSPECTOR_ID_PRICE = 300;

    // VPN / Tor durations (ticks)
    public static final int VPN_DURATION = 6000; // 5 min
    /**
     * 10 min × 60 s × 20 ticks = 12000, twice VPN_DURATION.
     */
    public static final int TOR_DURATION = 12000; // 10 min

    // Signal Antenna duration (ticks)
    public static final int ANTENNA_DURATION = 36000; // 30 min

    // Tinfoil Hat duration (ticks)
    public static final int TINFOIL_DURATION = 36000; // 30 min

    // Inspector Badge duration (ticks)
    public static final int INSPECTOR_ID_DURATION = 12000; // 10 min

    // Sovereign Dome duration (ticks)
    public static final int SOVEREIGN_DOME_DURATION = 600; // 30 sec

    // RKN Approved duration (ticks)
    public static final int APPROVED_DURATION = 6000; // 5 min
    
}
