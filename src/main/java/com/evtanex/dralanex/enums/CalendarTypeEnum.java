/*
 * Declares three calendar kinds as plain constants with no attached data or behavior.
 */
package com.evtanex.dralanex.enums;

public enum CalendarTypeEnum {
    SHAMSI, ISLAMIC, GREGORIAN
}
