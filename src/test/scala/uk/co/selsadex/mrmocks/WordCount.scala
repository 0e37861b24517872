/*
 * A word-count mapper and reducer and two builders for test data, shared by the specs. The mapper
 * emits (word, 1) per space-separated token, the reducer sums the values for each key, and the
 * builders turn plain strings and ints into Writable pairs.
 */
package uk.co.selsadex.mrmocks

import org.apache.hadoop.io.{IntWritable, LongWritable, Text}
import org.apache.hadoop.mapreduce.{Mapper, Reducer}

import scala.collection.JavaConverters._

/**
  * Word count as a user writes it, shared by the specs: both classes reuse one Writable for every
  * write, as Hadoop code does.
  */
class WordCountMapper extends Mapper[LongWritable, Text, Text, IntWritable] {
  private val word = new Text()
  private val one = new IntWritable(1)

  override def map(key: LongWritable, value: Text, context: Mapper[LongWritable, Text, Text, IntWritable]#Context): Unit =
    // Splitting on a single space means "a  b" also emits an empty word.
    value.toString.split(" ").foreach { w =>
      // Each write sets the same Text, so a caller must copy it before the next word overwrites
      // it.
      word.set(w)
      context.write(word, one)
    }
}

class WordCountReducer extends Reducer[Text, IntWritable, Text, IntWritable] {
  private val sum = new IntWritable()

  override def reduce(key: Text, values: java.lang.Iterable[IntWritable], context: Reducer[Text, IntWritable, Text, IntWritable]#Context): Unit = {
    // The sum is stored in the reused field, so the written value changes on the next key.
    sum.set(values.asScala.map(_.get).sum)
    context.write(key, sum)
  }
}

object WordCount {
  def lines(texts: String*): Seq[(LongWritable, Text)] =
    // The key is the line's position, 0 for the first, not a byte offset.
    texts.zipWithIndex.map { case (t, i) => new LongWritable(i) -> new Text(t) }

  def counts(pairs: (String, Int)*): Seq[(Text, IntWritable)] =
    // Fresh Writables per pair, so expected values never alias the ones under test.
    pairs.map { case (w, n) => new Text(w) -> new IntWritable(n) }
}
