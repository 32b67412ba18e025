/*
 * Lists the three calendar systems a value can be tagged with.
 */
package com.dralanex.tabligh.enums;

public enum CalendarTypeEnum {
    SHAMSI,
    ISLAMIC,
    GREGORIAN
}
