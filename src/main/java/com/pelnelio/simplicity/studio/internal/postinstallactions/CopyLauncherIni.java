/*
 * On Windows hosts, copies the given launcher ini file next to itself under a new name and fails
 * if the source is missing; on other hosts it does nothing.
 */
package com.pelnelio.simplicity.studio.internal.postinstallactions;

import com.pelnelio.ide.internal.api.core.FileUtils;
import com.pelnelio.ide.internal.api.core.HostUtils;

import java.io.File;

/**
 * Creates a copy of launcher.ini file
 */
public class CopyLauncherIni{
	private File iniFile;

	public CopyLauncherIni(File iniFile){
		this.iniFile = iniFile;
	}

	public void fix() throws Exception {
		if(!HostUtils.isWindows()){
			return;
		}

		if(!iniFile.exists()){
			throw new Exception("ini file " + iniFile.getAbsolutePath() + " does not exist");
		}
		
		// For example, launcher.ini becomes launcher_c.ini in the same directory.
		File destination = new File(iniFile.getParent(), iniFile.getName().replace(".ini", "_c.ini"));
		FileUtils.copyFile(iniFile, destination);
	}
}
