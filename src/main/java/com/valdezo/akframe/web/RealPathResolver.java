package com.valdezo.akframe.web;

/**
 * Maps a web-relative path to a filesystem path.
 */
public interface RealPathResolver {
	public String get(String relativePath);
}
