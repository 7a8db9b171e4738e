package com.exlusoft.otoreport.library;

/**
 * The member's session as the screens hand it around. MenuNavigator only holds it.
 */
public class SessionManager {
}
