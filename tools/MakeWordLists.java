import java.io.*;
import java.nio.file.*;
import java.util.*;

/**
 * Writes src/main/res/raw/list3.ser .. list6.ser in the form WordList.loadList reads: 26 sorted
 * ArrayLists of upper-case words (first letters A..Z), then the {bucket, index} pairs that
 * randomWord may deal. Run from the project root:
 * java tools/MakeWordLists.java /usr/share/dict/american-english
 */
public class MakeWordLists {
  public static void main(String[] args) throws IOException {
    List<String> dict = Files.readAllLines(Path.of(args[0]));
    String roman = "M{0,3}(CM|CD|D?C{0,3})(XC|XL|L?X{0,3})(IX|IV|V?I{0,3})";
    for (int n = 3; n <= 6; n++) {
      ArrayList<ArrayList<String>> buckets = new ArrayList<>();
      for (int b = 0; b < 26; b++) buckets.add(new ArrayList<>());
      for (String w : dict) if (w.matches("[a-z]{" + n + "}")) buckets.get(w.charAt(0) - 'a').add(w.toUpperCase());
      // Every word may be dealt except abbreviations (no vowel) and Roman numerals.
      ArrayList<short[]> deal = new ArrayList<>();
      for (int b = 0; b < 26; b++) {
        ArrayList<String> bucket = buckets.get(b);
        Collections.sort(bucket);
        for (int i = 0; i < bucket.size(); i++)
          if (bucket.get(i).matches(".*[AEIOUY].*") && !bucket.get(i).matches(roman)) deal.add(new short[] {(short) b, (short) i});
      }
      try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream("src/main/res/raw/list" + n + ".ser"))) {
        for (ArrayList<String> bucket : buckets) out.writeObject(bucket);
        out.writeObject(deal);
      }
      System.out.println("list" + n + ": " + deal.size() + " words dealt");
    }
  }
}
