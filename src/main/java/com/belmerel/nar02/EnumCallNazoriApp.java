package com.belmerel.nar02;

/**
 * Records which other app, if any, has been called.
 */
public enum EnumCallNazoriApp {
	ExtCallNAzoriNoApp ,					// ほかのアプリを呼んでいない
	ExtCallAppNazoriProVersion,				// NAZORI PROVERSION を呼んでいる
	ExtCallAppNazoriFreeVersion,			// NAZORIFREE を呼んでいる
	ExtCallAppNewNazoriApp					// NEW NAZORI を呼んでいる
}
