/*
 * Java wrapper over the native TFSC library for smart-card devices: it lists and connects devices,
 * reads firmware version, flash ID, card interface type and SDK version, resets the card or
 * controller, and exchanges commands. Each public method checks its arguments, calls the matching
 * native method, then reads the errno field, which the native side sets. A nonzero errno becomes
 * an SDSCException carrying that code. Most calls serialize on one static lock shared by every
 * instance. SDSCConnectDev returns the int handle that the per-device calls take.
 */
package com.QUALARO.TFSCSD;

import java.util.Vector;

/**
 * 智能安全SDK Java接口
 */
public class SDSCObj {
	public static final int SDSC_SCIO_UNKNOWN = 0; /* Unknown SC communication interface */
	public static final int SDSC_SCIO_7816 = 1; /* ISO7816 */
	public static final int SDSC_SCIO_SPI_V1 = 2; /* SPI interface (V1) */
	public static final int SDSC_SCIO_SPI_V2 = 3; /* SPI interface (V2) */
	public static final int SDSC_SCIO_SPI_V3 = 4; /* SPI interface (V3) */

	public static final int SDSC_SC_POWER_SAVING_MODE = 1; /* Smart card power saving mode */
	public static final int SDSC_SC_POWER_ON_MODE = 2; /* Smart card power on mode */
	
	public static final int SDSC_FIRMWARE_VER_LEN = 8;
	public static final int SDSC_FLASH_ID_LEN = 16;

	public static final int SDSC_DEV_DEFAULT_TIME_OUT = 0; /* use default time-out */
	public static final int SDSC_DEV_MAX_TIME_OUT = 1; /* use max time-out */

	public static final int SDSC_MAX_VERSION_LEN = 16; /* Max length of version */
	public static final int SDSC_MAX_DEV_NUM = 4; /* Max device num */
	public static final int SDSC_MAX_DEV_NAME_LEN = 256; /* Max device name length */
	public static final int SDSC_DEVICE_PATH_NAME = 1; /* Device path name */

	/**
	 * Codes are offsets from this base, so SDSC_PARAM_ERROR is 0x0F000001 and shows as "0xf000001"
	 * in an SDSCException message.
	 */
	public static final int SDSC_ERROR_BASE = 0x0F000000;

	public static final int SDSC_PARAM_ERROR = SDSC_ERROR_BASE + 1;
	public static final int SDSC_UNKNOWN_ERROR = SDSC_ERROR_BASE + 2;
	public static final int SDSC_NO_MEMORY_ERROR = SDSC_ERROR_BASE + 3;
	public static final int SDSC_BUFFER_SMALL_ERROR = SDSC_ERROR_BASE + 4;

	public static final int SDSC_DEV_OP_ERROR = SDSC_ERROR_BASE + 5;
	public static final int SDSC_DEV_NOT_READY_ERROR = SDSC_ERROR_BASE + 6;
	public static final int SDSC_DEV_HEADER_ERROR = SDSC_ERROR_BASE + 7;
	public static final int SDSC_DATA_ERROR = SDSC_ERROR_BASE + 9;
	public static final int SDSC_DATA_LEN_ERROR = SDSC_ERROR_BASE + 10;
	public static final int SDSC_NOT_SUPPORT_FUN_ERROR = SDSC_ERROR_BASE + 11;
	public static final int SDSC_DEV_STATE_ERROR = SDSC_ERROR_BASE + 12;
	public static final int SDSC_DEV_WRITE_PROTECT_ERROR = SDSC_ERROR_BASE + 13;
	public static final int SDSC_DEV_NOT_EXIST_ERROR = SDSC_ERROR_BASE + 14;
	public static final int SDSC_IO_FILE_SMALL_ERROR = SDSC_ERROR_BASE + 15;
	public static final int SDSC_NEED_IO_FILE_PATH_ERROR = SDSC_ERROR_BASE + 16;

	/**
	 * Offset 8 fills the gap between SDSC_DEV_HEADER_ERROR (+7) and SDSC_DATA_ERROR (+9).
	 */
	public static final int SDSC_DEV_RUN_TIME_ERROR = SDSC_ERROR_BASE + 8;

	public static final int SDSC_DEV_COMMUNICATION_ERROR = 0x0FF00000;

	/**
	 * Static, so one monitor is shared by all SDSCObj instances, and the native calls wrapped in
	 * synchronized blocks never overlap across them.
	 */
	private static Object lock = new Object();
	
	/**
	 * Zero after a native call means success; any other value becomes the reason of the thrown
	 * SDSCException.
	 */
	private int errno; // errno will set in JNI code

	// JNI Lib
	static {
		// Runs once when the class is initialized; if the library cannot be loaded, the class
		// fails to initialize and none of its wrappers can be used.
		System.loadLibrary("TFSC");
	}

	// JNI interface
	private native String JNISDSCGetDevs(); // get devices' list (unchecked)
	private native int JNISDSCInitParams(int intParam, String strParams); // initial configuration params
	private native int JNISDSCDestroyParams(); // destroy configuration params
	private native String JNISDSCListDevs(); // get devices' list (checked)
	private native int JNISDSCConnectDev(String strDev); // open a device
	private native int JNISDSCDisconnectDev(int fd);    // close a device

	private native int JNISDSCGetFirmwareVer(int fd, byte[] bFirmwareVer, int firmwareVerLen); // get firmware's version
	private native int JNISDSCGetFlashID(int fd, byte[] bFlashID, int flashIdLen); // get flash's ID
	private native int JNISDSCResetCard(int fd, byte[] bAtr, int atrLen); // reset smart card
	private native int JNISDSCResetController(int fd, int intMode);// reset controller
	private native int JNISDSCTransmitEx(int fd, byte[] bCommand, int intCommandLen, int intTimeOutMode, byte[] bOutData, int outDataLen); // transmit data
	private native String JNISDSCGetSDKVersion(); // get SDK's version
	private native int JNISDSCGetSCIOType(int fd); // get SC interface type
	private native int JNISDSCBeginTransaction(int fd); // begin transaction
	private native int JNISDSCEndTransaction(int fd); // end transaction
	
	// new interface
	private native void JNISDSCSetPackageName(String strPackageName);
	private native void JNISDSCSetIOFilePath(String strIOFilePath);
	private native void JNISDSCCreateBigFile(String strIOFilePath, int iSize);
	private native int JNISDSCGetCreateProgress();
	
	// common interface, checked by JAVA wrapper layer
	public final String SDSCGetDevs() {
		// Returns the native result directly, without taking the lock or reading errno.
		return JNISDSCGetDevs();
	}

	public final void SDSCInitParams(int intParam, Vector<String> vParams) {
		synchronized (lock) {
			// Builds a ';'-terminated list with one extra ';' at the end, so ["a","b"] becomes
			// "a;b;;" and an empty vector becomes ";". A null vector throws NullPointerException.
			String strParams = new String();
			for (int i = 0; i < vParams.size(); i++) {
				strParams += vParams.get(i) + ";";
			}
			strParams += ";";
			JNISDSCInitParams(intParam, strParams);
			if (errno != 0)
				throw new SDSCException("SDSCInitParams error", errno);
		}
	}

	public final void SDSCDestroyParams() {
		synchronized (lock) {
			JNISDSCDestroyParams();
			if (errno != 0)
				throw new SDSCException("SDSCDestroyParams error", errno);
		}
	}

	public final Vector<String> SDSCListDevs() {
		synchronized (lock) {
			Vector<String> vDevs = new Vector<String>();

			// A null result would throw NullPointerException at the length check below.
			String strDevs = JNISDSCListDevs();
			if (errno != 0)
				throw new SDSCException("SDSCListDevs error", errno);

			// separate devices by split char
			if (strDevs.length() != 0) {
				// Cuts the string at each ';', drops empty pieces and keeps only text that is
				// followed by a ';', so "d1;;d2;x" yields [d1, d2]. Each pass re-bases strDevsTemp
				// on the remainder, which is why index_start is reset to 0.
				int index_start = 0;
				int index_end = strDevs.indexOf(';');
				String strTemp;
				String strDevsTemp = strDevs;
				while (index_end != -1) {
					strTemp = strDevsTemp.substring(index_start, index_end);
					if (strTemp.length() != 0) {
						vDevs.add(strTemp);
					}
					index_start = index_end + 1;
					strTemp = strDevsTemp.substring(index_start);
					strDevsTemp = strTemp;
					index_start = 0;
					index_end = strDevsTemp.indexOf(';');
				}
			}
			return vDevs;
		}
	}

	public final int SDSCConnectDev(String strDev) {
		synchronized (lock) {
			// An empty name is rejected before reaching native code; a null name throws
			// NullPointerException here.
			if (strDev.length() == 0) {
				throw new SDSCException("SDSCConnectDev error", SDSC_PARAM_ERROR);
			}

			int fd = JNISDSCConnectDev(strDev);
			if (errno != 0)
				throw new SDSCException("SDSCConnectDev error", errno);
			// Pass this handle to the per-device methods. They reject only negative values, so a
			// handle of 0 is accepted.
			return fd;
		}
	}

	public final void SDSCDisconnectDev(int fd) {
		synchronized (lock) {
			// Same guard as the other per-device calls: a negative handle fails with
			// SDSC_PARAM_ERROR before any native call is made.
			if (fd < 0) {
				throw new SDSCException("SDSCDisconnectDev error", SDSC_PARAM_ERROR);
			}
			JNISDSCDisconnectDev(fd);
			if (errno != 0)
				throw new SDSCException("SDSCDisconnectDev error", errno);
		}
	}

	public final int SDSCGetFirmwareVer(int fd, byte[] bFirmwareVer) {
		synchronized (lock) {
			if (fd < 0) {
				throw new SDSCException("SDSCGetFirmwareVer error", SDSC_PARAM_ERROR);
			}
			// The array length is passed as the buffer capacity, so the caller decides the size.
			// The int result is returned exactly as native code produced it.
			int intResult = JNISDSCGetFirmwareVer(fd, bFirmwareVer, bFirmwareVer.length);
			if (errno != 0)
				throw new SDSCException("SDSCGetFirmwareVer error", errno);
			return intResult;
		}
	}

	public final int SDSCGetFlashID(int fd, byte[] bFlashID) {
		synchronized (lock) {
			if (fd < 0) {
				throw new SDSCException("SDSCGetFlashID error", SDSC_PARAM_ERROR);
			}
			int intResult = JNISDSCGetFlashID(fd, bFlashID, bFlashID.length);
			if (errno != 0)
				throw new SDSCException("SDSCGetFlashID error", errno);
			return intResult;
		}
	}

	public final int SDSCResetCard(int fd, byte[] bAtr) {
		synchronized (lock) {
			if (fd < 0) {
				throw new SDSCException("SDSCResetCard error", SDSC_PARAM_ERROR);
			}
			// Same pattern as above: bAtr.length is the capacity handed to native code, and a null
			// array throws NullPointerException.
			int intResult = JNISDSCResetCard(fd, bAtr, bAtr.length);
			if (errno != 0)
				throw new SDSCException("SDSCResetCard error", errno);
			return intResult;
		}
	}

	public final void SDSCResetController(int fd, int intMode) {
		synchronized (lock) {
			if (fd < 0) {
				throw new SDSCException("SDSCResetController error", SDSC_PARAM_ERROR);
			}
			JNISDSCResetController(fd, intMode);
			if (errno != 0)
				throw new SDSCException("SDSCResetController error", errno);
		}
	}

	public final int SDSCTransmitEx(int fd, // device's handle
			byte[] bCommand, // command
			int off, // command's offset
			int intCommandLen, // command's length
			int intTimeOutMode, // timeout
			byte[] bOutData)// response
	{
		synchronized (lock) {
			
			// Allocated before the handle check, so a negative intCommandLen throws
			// NegativeArraySizeException instead of SDSCException.
			byte[] bTempCommand = new byte[intCommandLen];
			if (fd < 0) {
				throw new SDSCException("SDSCTransmitEx error", SDSC_PARAM_ERROR);
			}
			// Copies only the command slice, so native code sees it starting at index 0; with off
			// 5 and intCommandLen 4, bytes 5 to 8 are sent. An out-of-range slice throws
			// IndexOutOfBoundsException.
			System.arraycopy(bCommand, off, bTempCommand, 0, intCommandLen);
			// bOutData.length is the response capacity, and the returned int is passed through
			// unchanged.
			int intResult = JNISDSCTransmitEx(fd, bTempCommand, intCommandLen, intTimeOutMode, bOutData, bOutData.length);
			if (errno != 0)
				throw new SDSCException("SDSCTransmitEx error", errno);
			return intResult;
		}
	}

	public final String SDSCGetSDKVersion() {
		synchronized (lock) {
			String strVer = JNISDSCGetSDKVersion();
			if (errno != 0)
				throw new SDSCException("SDSCGetSDKVersion error", errno);
			return strVer;
		}
	}

	public final int SDSCGetSCIOType(int fd) {
		synchronized (lock) {
			if (fd < 0) {
				throw new SDSCException("SDSCGetSCIOType error", SDSC_PARAM_ERROR);
			}
			int intSCIOType = JNISDSCGetSCIOType(fd);
			if (errno != 0)
				throw new SDSCException("SDSCGetSCIOType error", errno);
			return intSCIOType;
		}
	}
	
	/**
	 * Unlike the wrappers above, this method and SDSCEndTransaction run without the static lock
	 * and check only the handle before the native call.
	 */
	public final void SDSCBeginTransaction(int fd) {
		if (fd < 0) {
			throw new SDSCException("SDSCBeginTransaction error", SDSC_PARAM_ERROR);
		}
		JNISDSCBeginTransaction(fd);
		if (errno != 0)
			throw new SDSCException("SDSCBeginTransaction error", errno);
	}

	public final void SDSCEndTransaction(int fd) {
		if (fd < 0) {
			throw new SDSCException("SDSCEndTransaction error", SDSC_PARAM_ERROR);
		}
		JNISDSCEndTransaction(fd);
		if (errno != 0)
			throw new SDSCException("SDSCEndTransaction error", errno);
	}

	// =========== new interface here ===========

	public final void SDSCSetPackageName(String strPackageName) {
		// The new-interface methods take no lock and do no argument checks; they rely only on
		// errno after the native call.
		JNISDSCSetPackageName(strPackageName);
		if (errno != 0)
			throw new SDSCException("SDSCSetPackageName error", errno);
	}

	public final void SDSCSetIOFilePath(String strIOFilePath) {
		JNISDSCSetIOFilePath(strIOFilePath);
		if (errno != 0)
			throw new SDSCException("SDSCSetIOFilePath error", errno);
	}

	public final void SDSCCreateBigFile(String strIOFilePath, int iSize) {
		JNISDSCCreateBigFile(strIOFilePath, iSize);
		if (errno != 0)
			throw new SDSCException("SDSCCreateBigFile error", errno);
	}

	public final int SDSCGetCreateProgress() {
		// The progress value is returned as native code reports it, and its range is not checked
		// here.
		int iProgress = JNISDSCGetCreateProgress();
		if (errno != 0)
			throw new SDSCException("SDSCGetCreateProgress error", errno);
		return iProgress;
	}
}
