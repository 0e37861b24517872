/*
 * Checks MapReduceDriver chaining WordCountMapper into WordCountReducer; the helper defaults the
 * expected output to Nil, which lets one test omit it.
 */
package uk.co.selsadex.mrmocks

import org.apache.hadoop.io.{IntWritable, LongWritable, Text}
import org.scalatest.exceptions.TestFailedException
import org.scalatest.{FlatSpec, Matchers}

import WordCount._

class MapReduceDriverSpec extends FlatSpec with Matchers {
  private def driver(input: Seq[(LongWritable, Text)], expected: Seq[(Text, IntWritable)] = Nil) =
    new MapReduceDriver[LongWritable, Text, Text, IntWritable, Text, IntWritable, WordCountMapper, WordCountReducer](input, expected)

  "MapReduceDriver" should "count words from the mapper through the reducer" in {
    // The two lines give "a" twice, so the reducer sums it to 2, while "b" and "c" stay 1.
    driver(lines("a b", "c a"), counts("a" -> 2, "b" -> 1, "c" -> 1)).verify()
  }

  it should "expect no output by default" in {
    // The input "a" yields ("a", 1), which the default Nil expectation does not allow.
    a[TestFailedException] should be thrownBy driver(lines("a")).verify()
  }
}
