import java.io.IOException;
import java.io.InputStream;

/**
 * A UTF-8 text file read as a table of lines; get(N) gives line N without its line break.
 */
public final class TextTable {
	private String[] lines = new String[0];
	private int lineCount = 0;

	/**
	 * Replaces the table with the lines of the stream, or of the resource file when the stream is
	 * null. byteSize and lineCount are the sizes the caller expects, used as the starting
	 * capacities; a larger file still loads whole.
	 */
	public final void load(String file, InputStream inputStream, int byteSize, int lineCount) throws IOException {
		if (inputStream == null) {
			inputStream = getClass().getResourceAsStream(file);
		}
		
		byte[] buffer = new byte[byteSize];
		int length = 0;
		int read;
		
		while ((read = inputStream.read(buffer, length, buffer.length - length)) != -1) {
			length += read;
			
			if (length == buffer.length) {
				byte[] larger = new byte[buffer.length * 2];
				System.arraycopy(buffer, 0, larger, 0, length);
				buffer = larger;
			}
		}
		
		String text = new String(buffer, 0, length, "UTF-8");
		lines = new String[lineCount];
		this.lineCount = 0;
		// A byte order mark at the start is not part of line 0.
		int start = text.length() > 0 && text.charAt(0) == '\uFEFF' ? 1 : 0;
		
		while (start <= text.length()) {
			int end = text.indexOf('\n', start);
			
			if (end == -1) {
				end = text.length();
			}
			
			// The text after the last line break is a line only when it holds something.
			if (end == text.length() && start == end) {
				break;
			}
			
			int lineEnd = end > start && text.charAt(end - 1) == '\r' ? end - 1 : end;
			
			if (this.lineCount == lines.length) {
				String[] larger = new String[lines.length * 2 + 1];
				System.arraycopy(lines, 0, larger, 0, this.lineCount);
				lines = larger;
			}
			
			lines[this.lineCount++] = text.substring(start, lineEnd);
			start = end + 1;
		}
	}

	/**
	 * Returns null past the last line.
	 */
	public final String get(int index) {
		if (index < 0 || index >= lineCount) {
			return null;
		}
		
		return lines[index];
	}
}
