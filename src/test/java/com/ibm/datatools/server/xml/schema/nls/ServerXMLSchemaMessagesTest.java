/*
 * Scans the Java sources under src/main/java for getString calls with a literal key. It checks
 * that every key found resolves in ServerXMLSchemaMessages, that there are 13 distinct keys and
 * that an unknown key comes back wrapped in exclamation marks.
 */
package com.ibm.datatools.server.xml.schema.nls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

class ServerXMLSchemaMessagesTest {

	@Test
	void everyKeyThePlugInReadsIsInTheBundle() throws Exception {
		// Only a literal made of word characters as the first argument matches, so keys held in
		// constants or built at runtime are not checked.
		Pattern read = Pattern.compile("getString\\(\\s*\"(\\w+)\"");
		List<Path> sources;
		try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
			sources = files.filter(f -> f.toString().endsWith(".java")).collect(Collectors.toList());
		}
		Set<String> keys = new HashSet<String>();
		for (Path source : sources) {
			Matcher key = read.matcher(new String(Files.readAllBytes(source), "UTF-8"));
			while (key.find()) {
				keys.add(key.group(1));
				// A missing key comes back as "!KEY!", so a leading "!" marks it, and the
				// assertion message names the key.
				assertFalse(ServerXMLSchemaMessages.getString(key.group(1)).startsWith("!"), key.group(1));
			}
		}
		// A set counts each key once, however often the sources read it.
		assertEquals(13, keys.size());
		assertEquals("!NO_SUCH_KEY!", ServerXMLSchemaMessages.getString("NO_SUCH_KEY"));
	}
}
