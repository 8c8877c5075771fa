/*
 * Drives the sketch through its control window the way a user would. Sketch replaces the sketch's
 * file dialogs with a queue of paths and records exit instead of quitting. press() dispatches a
 * mouse press straight to a named component in the window titled "Tunewindow". frame() then makes
 * the sketch draw one frame, so the event is applied before the test reads fields or pixels. Each
 * test starts a fresh sketch and disposes every frame afterwards.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayDeque;
import java.util.Queue;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import processing.core.PApplet;

public class MultiExposedHolicTest {

	// The sketch as PApplet.main starts it; a file dialog answers with the next file the test queued.
	public static class Sketch extends MultiExposedHolic {
		/**
		 * PApplet.main builds the sketch by reflection, so the constructor stores itself here for
		 * start() to pick up.
		 */
		static Sketch started;
		/**
		 * Each dialog takes the next queued path; an empty queue gives null, which the tests use
		 * as a cancelled dialog.
		 */
		final Queue<String> picks = new ArrayDeque<String>();
		boolean exited;

		public Sketch() {
			started = this;
		}

		public String selectInput() {
			return picks.poll();
		}

		public String selectOutput() {
			return picks.poll();
		}

		public void exit() {
			exited = true;
		}
	}

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	Sketch s;

	@Before
	public void start() throws Exception {
		// The nested class is named by its binary name with '$', which is the form reflection
		// needs.
		PApplet.main(new String[] { "MultiExposedHolicTest$Sketch" });
		s = Sketch.started;
		// With looping off, a frame is drawn only when frame() asks for one, so each step's state
		// is fixed before it is checked.
		s.noLoop();
		frame();
		frame();
	}

	@After
	public void stop() {
		s.stop();
		// Disposing every frame, the control window included, keeps the next test from finding
		// this test's controls.
		for (Frame f : Frame.getFrames())
			f.dispose();
	}

	void frame() throws InterruptedException {
		int count = s.frameCount;
		s.redraw();
		// There is no timeout here; a frame that never comes hangs until the test's own timeout,
		// where one is set.
		while (s.frameCount == count)
			Thread.sleep(5);
	}

	Component control(String name) {
		// Only the first child of each matching frame is searched, and it is assumed to be the
		// panel holding the controls; an unknown name gives null.
		for (Frame f : Frame.getFrames())
			if (f.getTitle().equals("Tunewindow") && f.isDisplayable())
				for (Component c : ((Container) f.getComponent(0)).getComponents())
					if (name.equals(c.getName()))
						return c;
		return null;
	}

	// Presses the control window's control at x,y, then lets the sketch draw a frame.
	void press(String name, int x, int y) throws Exception {
		Component c = control(name);
		// Dispatching on the test thread calls the control's listener at once, but the sketch only
		// sees the event when it next draws, hence frame().
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false));
		frame();
	}

	void load(String button, String path) throws Exception {
		s.picks.add(path);
		press(button, 5, 5);
	}

	void pick(int item) throws Exception {
		// For a list with a 20-pixel bar and 39-pixel items, this lands 5 pixels into the item:
		// item 2 gives y 103, and (103 - 20) / 39 = 2.
		press("myList", 5, 20 + item * 39 + 5);
	}

	// A PNG whose pixels take the given colours in turn.
	String png(int w, int h, int... rgb) throws Exception {
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < w * h; i++)
			image.setRGB(i % w, i / w, rgb[i % rgb.length]);
		File file = File.createTempFile("image", ".png", dir.getRoot());
		ImageIO.write(image, "png", file);
		return file.getPath();
	}

	int rgb(int argb) {
		// Dropping alpha lets opaque pixels compare with plain RGB values.
		return argb & 0xffffff;
	}

	@Test
	public void startOpensBothWindows() {
		assertEquals(800, s.width);
		assertEquals(760, s.height);
		for (String name : new String[] { "Load Source Image", "Load MultipleExposed Image", "gamma_s", "gain_s",
				"gamma_m", "gain_m", "myList", "Save Image", "Exit" })
			assertNotNull(name, control(name));
		// Only the product is checked, so this cannot tell which of the four values is off.
		assertEquals(1, s.gamma_s * s.gain_s * s.gamma_m * s.gain_m, 0);
	}

	@Test(timeout = 20000)
	public void loadSourceImageFitsItsThumbnail() throws Exception {
		load("Load Source Image", png(640, 360, 0x102030));
		assertEquals(640, s.img0.width);
		// 640x360 is scaled by a quarter to 160x90, while 100x50 below keeps its own size.
		assertEquals(160, s.view_swidth0);
		assertEquals(90, s.view_sheight0);
		assertEquals(0x102030, rgb(s.get(10, 10)));
		load("Load Source Image", png(100, 50, 0x102030));
		assertEquals(100, s.view_swidth0);
		assertEquals(50, s.view_sheight0);
		// A cancelled dialog and a file that isn't an image keep the image shown.
		press("Load Source Image", 5, 5);
		load("Load Source Image", dir.newFile("notes.txt").getPath());
		assertEquals(100, s.img0.width);
		assertEquals(0x102030, rgb(s.get(10, 10)));
	}

	@Test(timeout = 20000)
	public void loadMultipleExposedImageShowsBesideTheSource() throws Exception {
		load("Load MultipleExposed Image", png(640, 360, 0x405060));
		assertEquals(640, s.img1.width);
		assertEquals(160, s.view_swidth1);
		assertEquals(90, s.view_sheight1);
		assertEquals(0x405060, rgb(s.get(170, 10)));
		load("Load MultipleExposed Image", png(100, 50, 0x405060));
		assertEquals(100, s.view_swidth1);
		assertEquals(50, s.view_sheight1);
		// A cancelled dialog and a file that isn't an image keep the image shown.
		press("Load MultipleExposed Image", 5, 5);
		load("Load MultipleExposed Image", dir.newFile("notes.txt").getPath());
		assertEquals(100, s.img1.width);
		assertEquals(0x405060, rgb(s.get(170, 10)));
	}

	@Test
	public void slidersTuneGammaThenGain() throws Exception {
		String grey = png(2, 2, 0x404040);
		load("Load Source Image", grey);
		load("Load MultipleExposed Image", grey);
		press("gamma_s", 100, 5);
		assertEquals(2, s.gamma_s, 0);
		// With gamma 2, (64/255)^(1/2) * 255 is about 127.8, which becomes 0x7f; the other image
		// stays untouched.
		assertEquals(0x7f7f7f, rgb(s.tuned_img0.pixels[0]));
		assertEquals(0x404040, rgb(s.tuned_img1.pixels[0]));
		press("gamma_m", 100, 5);
		assertEquals(0x7f7f7f, rgb(s.tuned_img1.pixels[0]));
		press("gain_s", 50, 5);
		press("gain_m", 50, 5);
		assertEquals(2, s.gain_m, 0);
		// Gain 2 pushes the raised value past 255, which ends at white.
		assertEquals(0xffffff, rgb(s.tuned_img0.pixels[0]));
		assertEquals(0xffffff, rgb(s.tuned_img1.pixels[0]));
	}

	@Test
	public void modeListPicksTheBlend() throws Exception {
		load("Load Source Image", png(2, 1, 0x808080, 0xffc864));
		load("Load MultipleExposed Image", png(2, 1, 0x808080, 0x286496));
		pick(0);
		// Item i gives blend mode i + 1 here.
		assertEquals(1, s.blendmode);
		assertEquals(0xc0c0c0, rgb(s.get(0, 120)));
		assertEquals(2, s.view_width);
		pick(1);
		// Each channel is the product over 255: 0xc8 * 0x64 / 255 is about 78, or 0x4e.
		assertEquals(0x404040, rgb(s.writeimg.pixels[0]));
		assertEquals(0x284e3a, rgb(s.writeimg.pixels[1]));
		pick(2);
		assertEquals(0x818181, rgb(s.writeimg.pixels[0]));
		assertEquals(0xffbd75, rgb(s.writeimg.pixels[1]));
		pick(3);
		assertEquals(4, s.blendmode);
		// Here each channel of pixel 1 is the larger of the two inputs.
		assertEquals(0xffc896, rgb(s.writeimg.pixels[1]));
		String big = png(1600, 960, 0x808080);
		load("Load Source Image", big);
		load("Load MultipleExposed Image", big);
		// 1600x960 is halved to fit 800 wide, while the 2-pixel image above kept its width.
		assertEquals(800, s.view_width);
		assertEquals(480, s.view_height);
	}

	@Test
	public void saveImageWritesTheBlendAtFullSize() throws Exception {
		String grey = png(1000, 700, 0x808080);
		load("Load Source Image", grey);
		load("Load MultipleExposed Image", grey);
		pick(0);
		File out = new File(dir.getRoot(), "out.png");
		s.picks.add(out.getPath());
		press("Save Image", 5, 5);
		BufferedImage saved = ImageIO.read(out);
		assertEquals(1000, saved.getWidth());
		assertEquals(700, saved.getHeight());
		// The corner pixel proves that the whole full-size image was blended, not just the view.
		assertEquals(0xc0c0c0, rgb(saved.getRGB(999, 699)));
	}

	@Test
	public void exitButtonExits() throws Exception {
		press("Exit", 5, 5);
		assertTrue(s.exited);
	}

	@Test
	public void imagesOfDifferentSizesAreNeitherTunedNorBlended() throws Exception {
		load("Load Source Image", png(2, 1, 0x808080));
		load("Load MultipleExposed Image", png(2, 1, 0x808080));
		pick(0);
		assertEquals(0xc0c0c0, rgb(s.get(0, 120)));
		load("Load MultipleExposed Image", png(3, 1, 0x808080));
		// When sizes differ, the tuned images are the loaded ones themselves and the blend area at
		// (0,120) shows black.
		assertSame(s.img0, s.tuned_img0);
		assertSame(s.img1, s.tuned_img1);
		assertEquals(0, rgb(s.get(0, 120)));
	}
}
