/*
 * Wide report item of 44 string values split into two groups. value1 to value22 are set only by
 * the 22-argument constructor, while value23 to value44 start null and are filled by setters, and
 * every value has a getter. Among the later fields, value23, value24, value25, each odd field from
 * value27 to value43, and value44 have their own setters. The even fields from value26 to value42
 * have no setter of their own and are written only as part of setValue24.
 */
package com.zenlato.portfolio.report;

public final class Record extends Item {

	/**
	 * Leaves all 44 values null.
	 */
	public Record() {
	}


	/**
	 * Example: passing "a" first and "v" last makes getValue1 return "a" and getValue22 return
	 * "v", while getValue23 still returns null.
	 */
	public Record(String v1, String v2, String v3, String v4, String v5,
			String v6, String v7, String v8, String v9, String v10,
			String v11, String v12, String v13, String v14, String v15,
			String v16, String v17, String v18, String v19, String v20,
			String v21, String v22) {
		this.value1 = v1;
		this.value2 = v2;
		this.value3 = v3;
		this.value4 = v4;
		this.value5 = v5;
		this.value6 = v6;
		this.value7 = v7;
		this.value8 = v8;
		this.value9 = v9;
		this.value10 = v10;
		this.value11 = v11;
		this.value12 = v12;
		this.value13 = v13;
		this.value14 = v14;
		this.value15 = v15;
		this.value16 = v16;
		this.value17 = v17;
		this.value18 = v18;
		this.value19 = v19;
		this.value20 = v20;
		this.value21 = v21;
		this.value22 = v22;
	}





	/**
	 * These first 22 fields have no setters, so changing one means building a new Record.
	 */
	private String value1;
	private String value2;
	private String value3;
	private String value4;
	private String value5;
	private String value6;
	private String value7;
	private String value8;
	private String value9;
	private String value10;
	private String value11;
	private String value12;
	private String value13;
	private String value14;
	private String value15;
	private String value16;
	private String value17;
	private String value18;
	private String value19;
	private String value20;
	private String value21;
	private String value22;
	/**
	 * From value23 onward the fields are written by setters, and the even ones from value26 to
	 * value42 always hold whatever setValue24 stored last.
	 */
	private String value23;
	private String value24;
	private String value25;
	private String value26;
	private String value27;
	private String value28;
	private String value29;
	private String value30;
	private String value31;
	private String value32;
	private String value33;
	private String value34;
	private String value35;
	private String value36;
	private String value37;
	private String value38;
	private String value39;
	private String value40;
	private String value41;
	private String value42;
	private String value43;
	private String value44;




	/**
	 * Getters appear out of numeric order; each returns its field as last stored, or null if it
	 * was never set.
	 */
	public final String getValue27() {
		return this.value27;
	}
	public final String getValue28() {
		return this.value28;
	}
	public final String getValue29() {
		return this.value29;
	}
	public final String getValue30() {
		return this.value30;
	}
	public final String getValue31() {
		return this.value31;
	}
	public final String getValue32() {
		return this.value32;
	}
	public final String getValue33() {
		return this.value33;
	}
	public final String getValue34() {
		return this.value34;
	}
	public final String getValue35() {
		return this.value35;
	}
	public final String getValue36() {
		return this.value36;
	}
	public final String getValue37() {
		return this.value37;
	}
	public final String getValue38() {
		return this.value38;
	}
	public final String getValue39() {
		return this.value39;
	}
	public final String getValue40() {
		return this.value40;
	}
	public final String getValue41() {
		return this.value41;
	}
	public final String getValue42() {
		return this.value42;
	}
	public final String getValue43() {
		return this.value43;
	}
	public final String getValue44() {
		return this.value44;
	}
	/**
	 * value21 and value22 come only from the 22-argument constructor.
	 */
	public final String getValue21() {
		return this.value21;
	}
	// Also fills every second field from value26 up to value42.
	public final void setValue24(String v24) {
		// Example: setValue24("A") makes getValue24, getValue26 and every even getter up to
		// getValue42 return "A"; getValue44 keeps its value because it has its own setter, and odd
		// fields such as value27 are not touched.
		this.value24 = v24;
		this.value26 = v24;
		this.value28 = v24;
		this.value30 = v24;
		this.value32 = v24;
		this.value34 = v24;
		this.value36 = v24;
		this.value38 = v24;
		this.value40 = v24;
		// Ten fields are written together, so a later call overwrites all of them and no even
		// field between value26 and value42 can differ from value24.
		this.value42 = v24;
	}
	public final String getValue22() {
		return this.value22;
	}
	/**
	 * Stores value23 only and does not touch the fields that setValue24 writes.
	 */
	public final void setValue23(String v23) {
		this.value23 = v23;
	}
	public final String getValue1() {
		return this.value1;
	}
	public final void setValue25(String v25) {
		this.value25 = v25;
	}
	public final String getValue2() {
		return this.value2;
	}
	/**
	 * Each odd field from value27 to value43 has its own setter, independent of setValue24.
	 */
	public final void setValue27(String v27) {
		this.value27 = v27;
	}
	public final String getValue3() {
		return this.value3;
	}
	public final void setValue29(String v29) {
		this.value29 = v29;
	}
	public final String getValue4() {
		return this.value4;
	}
	public final void setValue31(String v31) {
		this.value31 = v31;
	}
	public final String getValue5() {
		return this.value5;
	}
	public final void setValue33(String v33) {
		this.value33 = v33;
	}
	public final String getValue6() {
		return this.value6;
	}
	public final void setValue35(String v35) {
		this.value35 = v35;
	}
	public final String getValue7() {
		return this.value7;
	}
	public final void setValue37(String v37) {
		this.value37 = v37;
	}
	public final String getValue8() {
		return this.value8;
	}
	public final void setValue39(String v39) {
		this.value39 = v39;
	}
	public final String getValue9() {
		return this.value9;
	}
	public final void setValue41(String v41) {
		this.value41 = v41;
	}
	public final String getValue10() {
		return this.value10;
	}
	public final void setValue43(String v43) {
		this.value43 = v43;
	}
	public final String getValue11() {
		return this.value11;
	}
	/**
	 * value44 is written only here, since setValue24 stops at value42.
	 */
	public final void setValue44(String v44) {
		this.value44 = v44;
	}
	public final String getValue12() {
		return this.value12;
	}
	public final String getValue13() {
		return this.value13;
	}
	public final String getValue14() {
		return this.value14;
	}
	public final String getValue15() {
		return this.value15;
	}
	public final String getValue16() {
		return this.value16;
	}
	public final String getValue17() {
		return this.value17;
	}
	public final String getValue18() {
		return this.value18;
	}
	public final String getValue19() {
		return this.value19;
	}
	public final String getValue20() {
		return this.value20;
	}
	public final String getValue23() {
		return this.value23;
	}
	public final String getValue24() {
		return this.value24;
	}
	public final String getValue25() {
		return this.value25;
	}
	/**
	 * Always equals getValue24, because value24 and value26 both start null and are written only
	 * by setValue24.
	 */
	public final String getValue26() {
		return this.value26;
	}


}
