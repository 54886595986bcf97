package com.shizhefei.view.hvscrollview;

public final class R   {
	private R() {}

	public static final class attr {
		public static final int childLayoutCenter=0x7f040069;
		public static final int fillViewportH=0x7f0400d6;
		public static final int fillViewportV=0x7f0400d7;
		public static final int scrollOrientation=0x7f0401df;

		private attr() {}
	}
	public static final class styleable {
		public static final int[] HVScrollView={
			0x7f040069,  0x7f0400d6,  0x7f0400d7,  0x7f0401df
		};
		public static final int HVScrollView_childLayoutCenter=0;
		public static final int HVScrollView_fillViewportH=1;
		public static final int HVScrollView_fillViewportV=2;
		public static final int HVScrollView_scrollOrientation=3;

		private styleable() {}
	}
	public static final class id {
		public static final int both=0x7f090043;
		public static final int horizontal=0x7f0900f8;
		public static final int none=0x7f09019e;
		public static final int vertical=0x7f090317;

		private id() {}
	}
}
