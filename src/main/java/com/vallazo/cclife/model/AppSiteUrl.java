/*
 * Empty model class that declares no fields or methods.
 */
package com.vallazo.cclife.model;

public class AppSiteUrl {
}
