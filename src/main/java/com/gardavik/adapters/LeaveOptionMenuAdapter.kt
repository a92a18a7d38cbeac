/*
 * Declares an empty LeaveOptionMenuAdapter class with no members.
 */
package com.gardavik.adapters

class LeaveOptionMenuAdapter
