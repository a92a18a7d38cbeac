/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.gardavik.models.planning.dpr;

public class SiteBoQResourceDTOModels {
}
