package com.quadanex.morelikesphoto.s.updateversion;

import androidx.core.content.FileProvider;

/**
 * Adds nothing to FileProvider; all behaviour is inherited.
 */
public class ApkFileProvider extends FileProvider {

}
