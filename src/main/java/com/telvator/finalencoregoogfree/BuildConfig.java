package com.telvator.finalencoregoogfree;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
