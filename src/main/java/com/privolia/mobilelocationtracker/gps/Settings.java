package com.privolia.mobilelocationtracker.gps;

/**
 * The settings screen for the pre-3.0 branch of the version checks: the same screen as Setting.
 */
public class Settings extends Setting {
}
