/*
 * Declares four seasons as constants, in spring-to-winter ordinal order, with no attached data.
 */
package com.evtanex.dralanex.enums;

public enum SeasonEnum {
    SPRING, SUMMER, FALL, WINTER
}
