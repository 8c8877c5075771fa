/*
 * Loads two images, brightens or darkens each with its own gamma and gain, blends them pixel by
 * pixel in one of four modes, and shows both sources as thumbnails above the blended result. The
 * ControlP5 sliders share their names with the gamma and gain fields, and controlEvent stores
 * loaded images, their thumbnail sizes and the chosen mode in fields. Each frame, draw calls
 * TuneImage before ImageMultiExposed, because the blend reads the tuned_img0 and tuned_img1 that
 * TuneImage rebuilds.
 */
import controlP5.ControlEvent;
import controlP5.ControlP5;
import controlP5.ControlWindow;
import controlP5.ListBox;
import controlP5.Textlabel;

import processing.core.PApplet;
import processing.core.PImage;

public class MultiExposedHolic extends PApplet{

		ControlP5 cp5;
		ControlWindow controlWindow;
		ControlWindow viewWindow;

		Textlabel readmeText;
		ListBox modeList;
		/**
		 * Stays 0 until a list item is picked, and no case in ImageMultiExposed matches 0, so the
		 * result stays the blank image it was created as.
		 */
		int blendmode =0;

		String imgPath;
		PImage img0;
		PImage img1;
		PImage tuned_img0;
		PImage tuned_img1;
		PImage writeimg;
		float gamma_s = 1;
		float gamma_m = 1;
		float gain_s = 1;
		float gain_m = 1;
		/**
		 * Lookup tables of 256 entries, one per 8-bit channel value, refilled from the current
		 * gamma on every TuneImage call.
		 */
		float[] lut_s = new float[256];
		float[] lut_m = new float[256];
		int view_width = 1024;
		int view_height = 768;
		//--------------view scale--------------------
		int view_swidth0;
		int view_sheight0;
		int view_swidth1;
		int view_sheight1;
		/**
		 * The thumbnail box is size_sx by size_sy and the result box is size_x by size_y; the
		 * window stacks the result under the thumbnail strip.
		 */
		int size_sx=160;
		int size_sy=120;
		int size_x = 800;
		int size_y = 640;
		//--------------------------------------------

public void TuneImage(){

	for(int i=0; i<256; i++)
		lut_s[i] = 255 * pow((float)i/255,1/gamma_s);

	for(int i=0; i<256; i++)
		lut_m[i] = 255 * pow((float)i/255,1/gamma_m);

	// Fresh images each call, replacing the references draw just pointed at the untuned inputs.
	tuned_img0 = createImage(img0.width, img0.height,RGB);
	tuned_img1 = createImage(img1.width, img1.height,RGB);

	img0.loadPixels();
	img1.loadPixels();

	for(int i =0; i< img0.width * img0.height; i++){
		int pixel0= img0.pixels[i];
		// Gain is applied after the table, so values can pass 255, such as 200 times gain 1.5
		// giving 300; color() clamps each channel to 255.
		int outR =  (int)(lut_s[(int)red(pixel0)]*gain_s);
		int outG =  (int)(lut_s[(int)green(pixel0)]*gain_s);
		int outB =  (int)(lut_s[(int)blue(pixel0)]*gain_s);
		tuned_img0.pixels[i] = color(outR,outG,outB);
	}

	for(int i =0; i< img1.width * img1.height; i++){
		int pixel1 = img1.pixels[i];
		int outR =  (int)(lut_m[(int)red(pixel1)]*gain_m);
		int outG =  (int)(lut_m[(int)green(pixel1)]*gain_m);
		int outB =  (int)(lut_m[(int)blue(pixel1)]*gain_m);
		tuned_img1.pixels[i] = color(outR,outG,outB);
	}

}


public void ImageMultiExposed(){

	writeimg = createImage(img0.width,img0.height,RGB);

	// Images that fit are shown at native size; larger ones shrink by the larger axis ratio, so
	// 1600x900 gives ratios 2 and 1.406 and shows at 800x450.
	if(writeimg.width <= size_x && writeimg.height <=size_y){
		view_width = writeimg.width;
		view_height = writeimg.height;

	}
	else{
		float  xScale = (float)writeimg.width/size_x;
		float  yScale = (float)writeimg.height/size_y;
		float scale;
		if(xScale>yScale)
			scale = xScale;
		else
			scale = yScale;
		view_width =(int) (writeimg.width/scale);
		view_height =(int) (writeimg.height/scale);
	}	

	tuned_img0.loadPixels();
	tuned_img1.loadPixels();

	// Case numbers are the list index plus one, set in controlEvent.
	switch (blendmode){
		case 2:
		// 乗算 Multiply
		for(int i = 0; i < img0.width * img0.height; i++){
			int pixel0 = tuned_img0.pixels[i];
			int pixel1 = tuned_img1.pixels[i];
			// Integer division truncates: 200 and 100 give 20000/255 = 78.
			int outR = (int)red(pixel0)*(int)red(pixel1)/255;
			int outG = (int)green(pixel0)*(int)green(pixel1)/255;
			int outB = (int)blue(pixel0)*(int)blue(pixel1)/255;
			writeimg.pixels[i] = color(outR,outG,outB);
		}

		break;

		case 1:
		// スクリーン Screen..
		//(backlayer+forelayer) - (backlayer*forelayer)/255
		for(int i = 0; i < img0.width * img0.height; i++){
			int pixel0 = tuned_img0.pixels[i];
			int pixel1 = tuned_img1.pixels[i];
			// Screen brightens: 200 and 100 give 300 - 78 = 222, and the result never exceeds 255
			// for inputs in range.
			int outR = (int)red(pixel0) + (int)red(pixel1)-(int)red(pixel0)*(int)red(pixel1)/255;
			int outG = (int)green(pixel0) + (int)green(pixel1)-(int)green(pixel0)*(int)green(pixel1)/255;
			int outB = (int)blue(pixel0) + (int)blue(pixel1)-(int)blue(pixel0)*(int)blue(pixel1)/255;
			writeimg.pixels[i] = color(outR,outG,outB);
		}
		
		break;
		
		case 3:
		// Overlay
		//							if(backlayer<128)2*(backlayer*forelayer/255)  
		//							else    2*(backlayer+forelayer-(backlayer*forelayer/255))-255
		for(int i = 0; i < img0.width * img0.height; i++){
			int pixel0 = tuned_img0.pixels[i];
			int pixel1 = tuned_img1.pixels[i];
			int outR;
			// The tuned source channel picks the formula: source 200 with 100 gives 2*222-255 =
			// 189, while source 64 with 200 takes the other branch, giving 25600/255 = 100.
			if((int)red(pixel0)>=(128))
				outR = 2*((int)red(pixel0)+(int)red(pixel1)-(int)red(pixel0)*(int)red(pixel1)/255)-255;
			else
				outR=(int)red(pixel0)*(int)red(pixel1)*2/255;

			int outG;
			if((int)green(pixel0)>=(128))
				outG = 2*((int)green(pixel0)+(int)green(pixel1)-(int)green(pixel0)*(int)green(pixel1)/255)-255;
			else
				outG=(int)green(pixel0)*(int)green(pixel1)*2/255;

			int outB;
			if((int)blue(pixel0)>=(128))
				outB = 2*((int)blue(pixel0)+(int)blue(pixel1)-(int)blue(pixel0)*(int)blue(pixel1)/255)-255;
			else
				outB=(int)blue(pixel0)*(int)blue(pixel1)*2/255;

			writeimg.pixels[i] = color(outR,outG,outB);					
		}

		break;

		case 4:
		// 比較(明) Lighten
		for(int i = 0; i <  img0.width * img0.height; i++){
			int pixel0 = tuned_img0.pixels[i];
			int pixel1 = tuned_img1.pixels[i];
			// Each channel independently keeps the larger value, so one output pixel can mix
			// channels from both images.
			int outR;
			if((int)red(pixel0)> (int)red(pixel1))
				outR=(int)red(pixel0);
			else
				outR=(int)red(pixel1);

			int outG;
			if((int)green(pixel0)>(int)green(pixel1))
				outG=(int)green(pixel0);
			else
				outG=(int)green(pixel1);

			int outB;
			if((int)blue(pixel0)>(int)blue(pixel1))
				outB=(int)blue(pixel0);
			else
				outB=(int)blue(pixel1);

			writeimg.pixels[i] = color(outR,outG,outB);                     

		}
		break;
	}
	writeimg.updatePixels();

}
public void setup() {

	// The extra size_sy rows at the top hold the two thumbnails.
	size(size_x, size_y+size_sy);

	cp5 = new ControlP5(this);

	// A separate window holds every control, so the main window only draws images.
	controlWindow = cp5.addControlWindow("Tunewindow",100,100,360,600)
	.hideCoordinates()
	.setBackground(color(40));


	cp5.addButton("Load Source Image")
	.setPosition(40,40)
	.setSize(130, 39)
	.moveTo(controlWindow);

	cp5.addSlider("gamma_s")
	.setRange(0,2)
	.setPosition(40,100)
	.setSize(100, 25)
	.moveTo(controlWindow);


	cp5.addSlider("gain_s")
	.setRange(0,4)
	.setPosition(40,140)
	.setSize(100, 25)
	.moveTo(controlWindow);

//------------------------------------------------

	cp5.addButton("Load MultipleExposed Image")
	.setPosition(200,40)
	.setSize(130, 39)
	.moveTo(controlWindow);

	cp5.addSlider("gamma_m")
	.setRange(0,2)
	.setPosition(200,100)
	.setSize(100, 25)
	.moveTo(controlWindow);


	cp5.addSlider("gain_m")
	.setRange(0,4)
	.setPosition(200,140)
	.setSize(100, 25)
	.moveTo(controlWindow);

//------------------------------------------------

	modeList = cp5.addListBox("myList")
	.setPosition(40,250)
	.setSize(120, 180)
	.setItemHeight(39)
	.setBarHeight(20)
	.setColorBackground(color(40,128))
	.setColorActive(color(255,128))
	.moveTo(controlWindow);

	  // style the list and add items to it
	modeList.captionLabel().toUpperCase(true);
	modeList.captionLabel().set("MultiExposed Mode");
	modeList.captionLabel().setColor(0xffff0000);
	modeList.captionLabel().style().marginTop = 3;
	modeList.valueLabel().style().marginTop = 3; 
	// Item values 0 to 3 become blend modes 1 to 4 in controlEvent, in the same order as the
	// switch cases.
	modeList.addItem("Screen", 0).setColorBackground(0xffff0000);
	modeList.addItem("Multiply", 1).setColorBackground(0xffff0000);
	modeList.addItem("Overlay", 2).setColorBackground(0xffff0000);
	modeList.addItem("Lighten", 3).setColorBackground(0xffff0000);

//------------------------------------------------
	cp5.addButton("Save Image")
	.setPosition(40,500)
	.setSize(100, 39)
	.moveTo(controlWindow);

	cp5.addButton("Exit")
	.setPosition(160,500)
	.setSize(100, 39)
	.moveTo(controlWindow);

	// Both placeholders share one size, so the blend path in draw runs from the first frame before
	// anything is loaded.
	img0 = createImage(size_sx,size_sy,RGB);
	img1 = createImage(size_sx,size_sy,RGB);
	writeimg = createImage(size_x,size_y,RGB);
}

public void controlEvent(ControlEvent theEvent) {

    // Buttons are matched by their label text, so renaming a button needs the same change here.
    if(theEvent.isFrom("Load Source Image")){
		imgPath = selectInput();
		// A cancelled dialog or a file that isn't an image keeps the image already shown.
		PImage loaded = (imgPath == null) ? null : loadImage(imgPath);
		if(loaded == null)
			return;
		img0 = loaded;

		// Thumbnails are fitted the same way as the result, against the size_sx by size_sy box.
		if(img0.width <= size_sx && img0.height <=size_sy){
			view_swidth0 = img0.width;
			view_sheight0 = img0.height;
		}
		else{
			float  xScale = (float)img0.width/size_sx;
			float  yScale = (float)img0.height/size_sy;
			float scale;
			if(xScale>yScale)
				scale = xScale;
			else
				scale = yScale;
			view_swidth0 =(int) (img0.width/scale);
			view_sheight0 =(int) (img0.height/scale);
		}
    }

    if(theEvent.isFrom("Load MultipleExposed Image")){
		imgPath = selectInput();
		PImage loaded = (imgPath == null) ? null : loadImage(imgPath);
		if(loaded == null)
			return;
		img1 = loaded;

		if(img1.width <= size_sx && img1.height <=size_sy){
			view_swidth1 = img1.width;
			view_sheight1 = img1.height;
		}
		else{
			float  xScale = (float)img1.width/size_sx;
			float  yScale = (float)img1.height/size_sy;
			float scale;
			if(xScale>yScale)
				scale = xScale;
			else
				scale = yScale;
			view_swidth1 =(int) (img1.width/scale);
			view_sheight1 =(int) (img1.height/scale);
		}
    }

    // Only the list box arrives as a group event here.
    if(theEvent.isGroup())
	    // list index 0..3 selects blend mode 1..4
	    blendmode=(int)theEvent.group().value() +1;	

    if(theEvent.isFrom("Save Image")){
		String path = selectOutput();
		if(path != null)
			writeimg.save(path);
    }

    if(theEvent.isFrom("Exit")){
		exit();
    }
 	
}
public void draw() {
	background(0);
	// Resetting to the raw images each frame means mismatched sizes show untuned thumbnails, since
	// TuneImage is skipped.
	tuned_img0 = img0;
	tuned_img1 = img1;

	// Both images must match in size because the blend loops index both pixel arrays with img0's
	// pixel count.
	if(img0.width== img1.width && img0.height==img1.height){
		TuneImage();
		ImageMultiExposed();
	}

	image(tuned_img0,0, 0, view_swidth0,view_sheight0);
	image(tuned_img1, size_sx, 0,view_swidth1, view_sheight1);
	
	// When sizes differ, no result is drawn at all.
	if(img0.width==img1.width && img0.height==img1.height)
		image(writeimg, 0, size_sy,view_width, view_height);
}

  static public void main(String args[]) {
    // Starts the sketch by class name with a white background outside the drawing area.
    PApplet.main(new String[] { "--bgcolor=#FFFFFF", "MultiExposedHolic" });
  }
}
