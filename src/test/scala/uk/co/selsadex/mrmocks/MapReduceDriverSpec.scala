package uk.co.selsadex.mrmocks

import org.apache.hadoop.io.{IntWritable, LongWritable, Text}
import org.scalatest.exceptions.TestFailedException
import org.scalatest.{FlatSpec, Matchers}

import WordCount._

class MapReduceDriverSpec extends FlatSpec with Matchers {
  "MapReduceDriver" should "count words from the mapper through the reducer" in {
    new MapReduceDriver[LongWritable, Text, Text, IntWritable, Text, IntWritable, WordCountMapper, WordCountReducer](
      lines("a b", "c a"), counts("a" -> 2, "b" -> 1, "c" -> 1)).verify()
  }

  it should "expect no output by default" in {
    a[TestFailedException] should be thrownBy
      new MapReduceDriver[LongWritable, Text, Text, IntWritable, Text, IntWritable, WordCountMapper, WordCountReducer](
        lines("a")).verify()
  }
}
